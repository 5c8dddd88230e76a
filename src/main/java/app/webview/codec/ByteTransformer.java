/*
 * Contract for turning a byte array and length into another byte array.
 */
package app.webview.codec;

public interface ByteTransformer {

  /**
   * 转换字节数组
   */
  byte[] transform(byte[] b, int byteLength);
}
