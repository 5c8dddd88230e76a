/*
 * Empty bodies for every IAnimateListener callback, so subclasses override only the ones they
 * need.
 */
package a.dongfang.weather.mars;

public abstract class AbstractAnimateListener implements IAnimateListener {
    @Override
    public void onStart(XAnimator animator){

    }
    @Override
    public void onFinish(XAnimator animator){

    }
    @Override
    public void onProgress(XAnimator animator,int progress){

    }
}
