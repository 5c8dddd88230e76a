/*
 * Callbacks that receive an XAnimator at start, finish and progress.
 */
package a.dongfang.weather.mars;

public interface IAnimateListener {
    public void onStart(XAnimator animator);
    public void onFinish(XAnimator animator);
    public void onProgress(XAnimator animator, int progress);
}
