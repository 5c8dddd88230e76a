/*
 * Runs a list of child animators as one animator. aniSelf first asks animate whether the set still
 * has work, then ticks either only the first child, when that child is itself a set, or every
 * child. Children that finish without repeating are dropped from mStoreAnimator, and an empty list
 * makes animate mark the set finished. The attach, detach and replace methods edit that same list,
 * and most of them synchronize on the set.
 */
package a.dongfang.weather.mars;

import java.util.ArrayList;

/**
 * Animator that drives a group of child animators.
 */
public class XAnimatorSet extends XAnimator {
    /**
     * Child animators, created lazily on first attach; null and empty both mean no children.
     */
    public ArrayList<XAnimator> mStoreAnimator;
    /**
     * Scratch list that collects finished children during one pass so they are removed after the
     * index loop, not while it runs; nulled again after each pass.
     */
    public ArrayList<XAnimator> mRemoveSingleAnimator;

    /**
     * Sets the set flag; the duration goes to XAnimator unchanged.
     */
    public XAnimatorSet(int nDuration) throws IllegalArgumentException {
        super(nDuration);
        mIsAnimatorSet = true;
    }

    @Override
    public boolean aniSelf(XMatrix graphic, XComponent toPaint, long now, XRegion clip) {
        boolean re = animate(graphic, toPaint, now, clip);

        if (mStoreAnimator != null) {
            int nSize = mStoreAnimator.size();
            if (nSize > 0) {
                XAnimator ani = mStoreAnimator.get(0);
                boolean bName = false;
                // A nested set at index 0 is ticked alone, so the later children wait until it
                // finishes and is removed.
                if (ani != null && ani.isAnimatorSet()) {
                    bName = ani.tick(graphic, toPaint, now, clip);
                    if (bName) {
                        if (ani.isFinished() && !ani.isRepeating()) {
                            mStoreAnimator.remove(ani);
                        }
                        re = true;
                    }
                } else {
                    // nSize is read before the loop, which is why removals are deferred to
                    // mRemoveSingleAnimator instead of shrinking the list mid-loop.
                    for (int i = 0; i < nSize; ++i) {
                        ani = mStoreAnimator.get(i);
                        if (ani != null) {
                            boolean bDrawAni = ani.tick(graphic, toPaint, now, clip);
                            if (bDrawAni) {

                                if (ani.isFinished() && !ani.isRepeating()) {
                                    if (mRemoveSingleAnimator == null) {
                                        mRemoveSingleAnimator = new ArrayList<XAnimator>();
                                    }
                                    mRemoveSingleAnimator.add(ani);
                                }

                                re = true;
                            }
                        }
                    }

                    if (mRemoveSingleAnimator != null) {
                        int nRmSize = mRemoveSingleAnimator.size();
                        for (int i = 0; i < nRmSize; ++i) {
                            mStoreAnimator.remove(mRemoveSingleAnimator.get(i));
                        }

                        mRemoveSingleAnimator.clear();
                        mRemoveSingleAnimator = null;
                    }
                    // With the list now empty, animate finds no child and sets mFinished.
                    if (mStoreAnimator.size() <= 0) {
                        animate(graphic, toPaint, now, clip);
                    }

                }
                // Covers the nested-set branch: once that set is removed and no children remain,
                // animate sets mFinished.
                if (mStoreAnimator.size() <= 0) {
                    animate(graphic, toPaint, now, clip);
                }
            }
        }

        //只有 animate 或者 子有一个返回true，那么这个就返回true，否则返回false
        return re;
    }

    @Override
    public boolean animate(XMatrix graphic, XComponent toPaint, long now, XRegion clip) {
        // Stops at the first child that is unfinished, or finished but not repeating. Example: A
        // finished and repeating, B unfinished gives true at B; if every child is finished and
        // repeating, or the list is null or empty, the result is false and mFinished is set.
        boolean re = false;
        if (mStoreAnimator != null) {
            int nSize = mStoreAnimator.size();
            for (int i = 0; i < nSize; ++i) {
                if (!mStoreAnimator.get(i).isFinished()) {
                    re = true;
                    break;
                } else if (!mStoreAnimator.get(i).isRepeating()) {
                    re = true;
                    break;
                }
            }
        }

        if (!re) {
            mFinished = true;
        }
        return re;
    }

    public synchronized void attachAnimator(XAnimator ani) throws IllegalArgumentException {
        if (ani == null) {
            throw new IllegalArgumentException("attachAnimator cannot be null");
        }

        if (mStoreAnimator == null) {
            mStoreAnimator = new ArrayList<XAnimator>();
        }

        // A child already present (by equals) is skipped silently, unlike the indexed overload,
        // which throws.
        if (mStoreAnimator.indexOf(ani) < 0) {
            mStoreAnimator.add(ani);
        }
    }

    /**
     * Null, no list or an absent child are all quiet no-ops.
     */
    public synchronized void detachAnimator(XAnimator ani) {
        if (ani == null) {
            return;
        }

        if (mStoreAnimator == null) {
            return;
        }
        if (mStoreAnimator.indexOf(ani) < 0) {
            return;
        }

        mStoreAnimator.remove(ani);
    }

    /**
     * Returns -1 for a null animator or when nothing was ever attached.
     */
    public int indexOfAnimator(XAnimator ani) {
        if (ani == null) {
            return -1;
        }

        if (mStoreAnimator == null) {
            return -1;
        }


        return mStoreAnimator.indexOf(ani);
    }


    /**
     * Releases both the live children and any still queued for removal; neither list is cleared.
     */
    @Override
    public void release() {
        {
            if (mStoreAnimator != null) {
                int nSize = mStoreAnimator.size();
                for (int i = 0; i < nSize; ++i) {
                    mStoreAnimator.get(i).release();
                }
            }


        }

        if (mRemoveSingleAnimator != null) {
            int nRmSize = mRemoveSingleAnimator.size();
            for (int i = 0; i < nRmSize; ++i) {
                mRemoveSingleAnimator.get(i).release();
            }
        }
    }


    /**
     * Only an existing index 0..size-1 is accepted, and the new animator is not checked for
     * duplicates.
     */
    public synchronized void replaceAnimator(int i, XAnimator ani) throws IllegalArgumentException {
        if (ani == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        if (mStoreAnimator == null || i < 0 || i >= mStoreAnimator.size()) {
            throw new IllegalArgumentException("index does not exists in queue");
        }
        mStoreAnimator.set(i, ani);
    }


    public synchronized void attachAnimator(int i, XAnimator ani) throws IllegalArgumentException {
        if (ani == null) {
            throw new IllegalArgumentException("animator cannot be null");
        }

        if (mStoreAnimator == null) {
            mStoreAnimator = new ArrayList<XAnimator>();
        }

        // The index may equal size, which appends; a duplicate child is rejected with an
        // exception.
        if (i < 0 || i > mStoreAnimator.size()) {
            throw new IllegalArgumentException("index does not exists in queue");
        }
        if (mStoreAnimator.indexOf(ani) >= 0) {
            throw new IllegalArgumentException("animator have exists in queue");
        }


        mStoreAnimator.add(i, ani);


    }

}
