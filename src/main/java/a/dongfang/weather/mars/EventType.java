/*
 * Distinct byte constants from 1 to 10 naming event kinds; as interface fields they are implicitly
 * public static final.
 */
package a.dongfang.weather.mars;

public interface EventType
{
  byte MOTIONEVENT   = 1;
  byte KEYEVENT      = 2;
  byte FOCUSEVENT    = 3;
  byte TRACKBALLEVENT= 4;
  byte CLICKEVENT    = 5;
  byte LONGCLICKEVENT= 6;
  byte HIDE_FOLDER   = 7;
  byte SHOW_EDITDIALOG  =8;
  byte REMOVE_FOLDER = 9;
  byte FOCUSEVENTPASS= 10;

}
