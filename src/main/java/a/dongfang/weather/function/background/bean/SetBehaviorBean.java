package a.dongfang.weather.function.background.bean;

import java.util.ArrayList;

/**
 * A set of behaviours (type 6), kept in script order.
 */
public class SetBehaviorBean extends BehaviorBean {
    public ArrayList<BehaviorBean> mBehaviors = new ArrayList<BehaviorBean>();

    public SetBehaviorBean() {
        super(6);
    }

    public int sizeOfBehaviors() {
        return mBehaviors.size();
    }

    /**
     * @return the behaviour at index, or null when index is out of range
     */
    public BehaviorBean getBeahaviorBean(int index) {
        return index >= 0 && index < mBehaviors.size() ? mBehaviors.get(index) : null;
    }
}
