package com.go.gl.animator;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 此AnimatorSet继承自ValueAnimator主要目的是将其单独的Animation作为时间流中的一个时间点, 
 * 以保证各个子Animation更新时, 能够处于同一个时间轴中.
 */
public final class AnimatorSet extends FloatValueAnimator {
    /**
     * This class is the mechanism by which animations are started based on events in other
     * animations. If an animation has multiple dependencies, it will not start until all
     * dependencies are met. For example, if animation3 should wait for both animation1 and
     * animation2 to finish, then there would be one Node for each of the three animations
     * in the AnimatorSet and two Dependencies for animation3: one for animation1 and one for
     * animation2.
     * AnimatorSet sets the timing information during a pass over the various Animations
     * in the AnimatorSet, during which the animation dependency graph is sorted properly so
     * that the animations will be able to meet their dependencies.
     */
    private static class Node implements Cloneable {
        /**
         * Only the set itself changes these fields.
         */
        public Animator animator;
        /**
         * The nodes that wait on this one, not the nodes this one waits on.
         */
        public ArrayList<Dependency> dependencies = null;
        public int dependencyCount = 0;

        // Tracks whether direction changes were requested before the node was itself
        // started so that we can change the direction before starting it.
        public int reverseCount;

        // Do not modify externally! Only the AnimatorSet should modify this value
        // while sorting the nodes.
        public int remaining;

        /**
         * These are milliseconds from the start of the set. A value of -1 means the node has no
         * finite time, because it or something before it is infinite.
         */
        public long startTime;
        public long endTime;
        public boolean started;
        /**
         * Cached so that seeking and reversing need no instanceof check each frame.
         */
        public boolean isValueAnimator;

        public Node(Animator animator) {
            this.animator = animator;
            this.isValueAnimator = animator instanceof ValueAnimator;
        }

        /**
         * Makes node wait on this one. Relation 0 starts it together with this node; relation 1
         * starts it when this node ends.
         */
        public void addDependency(Node node, int relation) {
            if (dependencies == null) {
                dependencies = new ArrayList<Dependency>();
            }

            Dependency dependency = new Dependency(node, relation);
            dependencies.add(dependency);

            // The dependent node now waits for one more dependency
            node.dependencyCount++;
        }

        @Override
        public Node clone() {        
            try {
                // super.clone() copies fields by reference, so the clone shares its dependencies
                // list and the Dependency objects in it with the original node.
                Node node = (Node) super.clone();
                node.animator = animator.clone();
                return node;
            } catch (CloneNotSupportedException e) {
                // Node implements Cloneable, so super.clone() cannot raise this.
                throw new AssertionError();
            }
        }
        
        /**
         * Drops the references so that a released set holds no child animators.
         */
        public void release() {
        	animator = null;
        	if(null != dependencies) {
        		dependencies.clear();
        		dependencies = null;
        	}
        }
    }

    /**
     * Dependency holds information about the node that some other node is
     * dependent upon and the nature of that dependency.
     */
    private static class Dependency {
        public Node node;

        /**
         * The relationship of one Node to the next defines how their timing is
         * calculated. If 1 is used, then the dependent node of the pair starts
         * after the previous node's end. If 0 is used, the dependent node starts
         * together with the previous node.
         */
        public int relation;

        public Dependency(Node node, int relation) {
            this.node = node;
            this.relation = relation;
        }
    }

    /**
     * This is the set of all nodes in the AnimatorSet.
     */
    public HashMap<Animator, Node> nodeMap = new HashMap<Animator, AnimatorSet.Node>();

    /**
     * The set of animations in the AnimatorSet.
     */
    public ArrayList<Node> nodes = new ArrayList<Node>();

    /**
     * The nodes sorted so that each node comes after the nodes it depends on.
     */
    public ArrayList<Node> sortedNodes = new ArrayList<Node>();

    /**
     * Flag indicating whether the nodes should be sorted prior to playing. This
     * flag allows us to cache the previous sorted nodes so long as there have
     * been no changes to the set, in which case the list should not be sorted
     * again.
     */
    public boolean dependencyDirty = true;

    /**
     * Total time for the entire AnimatorSet to run through all child animations
     * including start delay and repeats. This value is used to fulfill calls to
     * getTotalPlayTime() and is calculated each time the nodes are sorted.
     * A value of -1 is used to denote the case where the AnimatorSet contains
     * an infinite duration (meaning it will never finish).
     */
    public long totalDuration = 0;

    /**
     * Flag that represents whether all nodes are ValueAnimators.
     */
    public boolean allValueAnimators = true;

    /**
     * Flag indicating whether the nodes are being sorted right now; used to
     * detect circular dependencies.
     */
    public boolean visiting = false;

    /**
     * Empty constructor to build a default AnimatorSet.
     */
    public AnimatorSet() {
        setValues(0f, 1f);
    }

    @Override
    public void cleanup() {
    	int size = nodes.size();
    	for(int i = 0; i < size; i++) {
    		nodes.get(i).release();
    	}
    	nodes.clear();
    	sortedNodes.clear();
    	nodeMap.clear();
    	super.cleanup();
    }
    
    /**
     * Starts each node whose [startTime, endTime) window contains time; an infinite node (endTime
     * -1) has an open window. The started flag makes sure each node is started only once per pass.
     */
    public final void seekNodes(long time) {
    	int size = sortedNodes.size();
    	for(int i = 0; i < size; i++) {
    		Node node = sortedNodes.get(i);
    		if(node.startTime != -1 && node.startTime <= time
    				&& (time < node.endTime || node.endTime == -1)) {
    			if(!node.started) {
    				node.started = true;
                    // An odd reverseCount means the node must run backwards. A reverse is only
                    // possible on a ValueAnimator, and each reverse used up brings the count back
                    // to even.
                    if(0 != (node.reverseCount % 2)) {
                    	if(node.reverseCount != 0 && node.isValueAnimator) {
                    		--node.reverseCount;
                        	((ValueAnimator) node.animator).relativeReverse();
                    	} else {
                    		node.animator.start();
                    	}
                    } else {
                    	node.animator.start();
                    }
    			}
    		}
    	}
    }
    
    /**
     * The set has no value of its own. Children are driven through seekNodes from doPlay and
     * doSeek.
     */
    @Override
    public void evaluate(float fraction, int valueIndex1, int valueIndex2) {
    	/* play by seeking nodes */
    }
    
    /**
     * The duration of the set comes from its children in updateTiming, so an explicit value is
     * ignored.
     */
    @Override
    public ValueAnimator setDuration(long duration) {
    	/* can't set duration for AnimatorSet */
    	return this;
    }
    
    @Override
	public boolean doPlay(long duration) {
    	// A duration of -1 marks an infinite set, which has no fraction. Children are then seeked
    	// by the milliseconds elapsed since mStartTime.
    	if(mDuration == -1) {
    		seekNodes(duration - mStartTime);
    		return false;
    	}
    	return super.doPlay(duration);
	}
    
	@Override
	public void doSeek(float fraction) {
		super.doSeek(fraction);
		// The fraction is mapped to set time. For example, 0.5 of an 800 ms set seeks the children
		// to 400 ms. The double keeps large millisecond counts from losing precision.
		seekNodes((long)(fraction * (double)mDuration));
	}

    @Override
    public void setupStartValues() {
        int size = sortedNodes.size();
        for (int i = 0; i < size; i++) {
            Node node = sortedNodes.get(i);
            node.animator.setupStartValues();
        }
    }
    
    @Override
    public void setupEndValues() {
        int size = sortedNodes.size();
        for (int i = 0; i < size; i++) {
            Node node = sortedNodes.get(i);
            // A child with an odd mRepeatCount is treated as ending on its start values.
            int reverseCount = node.isValueAnimator ? ((ValueAnimator) node.animator).mRepeatCount : 0;
            if(reverseCount % 2 == 0) {
            	node.animator.setupEndValues();
            } else {
            	node.animator.setupStartValues();
            }
        }
    }
    
    @Override  
	public void setReverse(boolean reverse) {
    	// Called for its side effect: it re-sorts the nodes, so sortedNodes is current before it
    	// is walked.
    	getTotalPlayTime();
		if(reverse) {
			setupEndValues();
		} else {
			setupStartValues();
		}
		int size = sortedNodes.size();
		for(int i = 0; i < size; i++ ) {
			Node node = sortedNodes.get(i);
			// Sets every child to the same direction and clears started, so the next seek starts
			// each child again.
			node.reverseCount = reverse ? 1 : 0;
			node.started = false;
		}
		super.setReverse(reverse);
	}
    
	@Override
	public void reverse() {
		// Sorts first so that mDuration and allValueAnimators reflect the current children.
		getTotalPlayTime();
    	if(mDuration == -1) {
    		throw new RuntimeException("Infinity AnimatorSet can not reverse.");
    	}
    	// Only a ValueAnimator child can be reversed, through relativeReverse.
    	if(!allValueAnimators) {
    		throw new RuntimeException("AnimatorSet contains non-ValueAnimator can not reverse.");
    	}
    	// The status is read before super.reverse() so that the reverse can be judged against the
    	// state the set was in before. Only then (status 1) is each child's reverseCount flipped.
    	int status = mRunStatus;
		super.reverse();
		if(status == 1) {
    		int size = sortedNodes.size();
    		for(int i = 0; i < size; i++ ) {
        		Node node = sortedNodes.get(i);
        		// reverseCount is a parity flag, so each reverse toggles direction for children
        		// that are not started yet.
        		++node.reverseCount;
        		node.started = false;
        	}
		}
	}
    
    /**
     * This method creates a <code>Builder</code> object, which is used to
     * set up playing constraints. This initial <code>play()</code> method
     * tells the <code>Builder</code> the animation that is the dependency for
     * the succeeding commands to the <code>Builder</code>. For example,
     * calling <code>play(a1).with(a2)</code> sets up the AnimatorSet to play
     * <code>a1</code> and <code>a2</code> at the same time,
     * <code>play(a1).before(a2)</code> sets up the AnimatorSet to play
     * <code>a1</code> first, followed by <code>a2</code>, and
     * <code>play(a1).after(a2)</code> sets up the AnimatorSet to play
     * <code>a2</code> first, followed by <code>a1</code>.
     *
     * <p>Note that <code>play()</code> is the only way to tell the
     * <code>Builder</code> the animation upon which the dependency is created,
     * so successive calls to the various functions in <code>Builder</code>
     * will all refer to the initial parameter supplied in <code>play()</code>
     * as the dependency of the other animations. For example, calling
     * <code>play(a1).before(a2).before(a3)</code> will play both <code>a2</code>
     * and <code>a3</code> when a1 ends; it does not set up a dependency between
     * <code>a2</code> and <code>a3</code>.</p>
     *
     * @param anim The animation that is the dependency used in later calls to the
     * methods in the returned <code>Builder</code> object. A null parameter will result
     * in a null <code>Builder</code> return value.
     * @return Builder The object that constructs the AnimatorSet based on the dependencies
     * outlined in the calls to <code>play</code> and the other methods in the
     * <code>Builder</code object.
     */
    public Builder play(Animator anim) {
        if (null != anim) {
            dependencyDirty = true;
            return new Builder(anim);
        }

        return null;
    }

    /**
     * Sets up this AnimatorSet to play all of the supplied animations at the same time.
     *
     * @param items The animations that will be played when the AnimatorSet starts.
     */
    public void playTogether(Animator... items) {
        if (null != items) {
            dependencyDirty = true;
            // items must hold at least one element, and the first one must not be null; otherwise
            // play() gives no builder.
            Builder builder = play(items[0]);
            for (int i = 1; i < items.length; ++i) {
                builder.with(items[i]);
            }
        }
    }

    /**
     * Sets up this AnimatorSet to play all of the supplied animations at the same time.
     *
     * @param items The animations that will be played when the AnimatorSet starts.
     */
    public void playTogether(Collection<Animator> items) {
        if (null != items && items.size() > 0) {
            dependencyDirty = true;
            Builder builder = null;
            for (Animator anim : items) {
                // A null first element makes play() return null, so the next element takes the
                // role of the anchor.
                if (null == builder) {
                	builder = play(anim);
                } else {
                	builder.with(anim);
                }
            }
        }
    }

    /**
     * Sets up this AnimatorSet to play each of the supplied animations when the
     * previous animation ends.
     *
     * @param items The animations that will be started one after another.
     */
    public void playSequentially(Animator... items) {
        if (null != items) {
            dependencyDirty = true;
            if (items.length == 1) {
                // A single item is added with no dependencies and starts at time 0.
                play(items[0]);
            } else {
                for (int i = 0; i < items.length - 1; ++i) {
                    // Chains adjacent pairs, so a1 ends before a2, and a2 ends before a3. An empty
                    // array adds nothing.
                    play(items[i]).before(items[i+1]);
                }
            }
        }
    }

    /**
     * Sets up this AnimatorSet to play each of the supplied animations when the
     * previous animation ends.
     *
     * @param items The animations that will be started one after another.
     */
    public void playSequentially(List<Animator> items) {
        if (null != items && items.size() > 0) {
            dependencyDirty = true;
            if (items.size() == 1) {
                play(items.get(0));
            } else {
                for (int i = 0; i < items.size() - 1; ++i) {
                    play(items.get(i)).before(items.get(i+1));
                }
            }
        }
    }

    /**
     * Returns a list of the child animations of this AnimatorSet.
     *
     * @return ArrayList<Animator> The list of child animations of this AnimatorSet. Note that
     * this list is not necessarily in the same order as the order in which the
     * animations were supplied to the {@link #playSequentially(Animator[])} and
     * {@link #playTogether(Animator[])} calls.
     */
    public ArrayList<Animator> getChildAnimations() {
        ArrayList<Animator> childList = new ArrayList<Animator>();
        for (Node node : nodes) {
            childList.add(node.animator);
        }
        return childList;
    }
    
    public Animator getAnimation(String name) {
    	int size = nodes.size();
    	for(int i = 0; i < size; i++ ) {
    		Node node = nodes.get(i);
    		Animator animator = node.animator;
    		// name must not be null. The first match in insertion order wins.
    		if(name.equals(animator.mName)) {
    			return animator;
    		}
    	}
    	return null;
    }
    
    public Animator getAnimation(int index) {
    	if(index >= 0 && index < nodes.size()) {
    		return nodes.get(index).animator;
    	}
    	return null;
    }
    
    public int indexOfAnimation(String name) {
    	int size = nodes.size();
    	// Indexes follow insertion order, the same order getAnimation(int) uses.
    	for(int i = 0; i < size; i++ ) {
			Animator animator = nodes.get(i).animator;
			if(name.equals(animator.mName)) {
				return i;
			}
    	}
    	return -1;
    }
    
    /**
     * This is a helper class that is used to build up the dependencies of the
     * Nodes in the AnimatorSet.
     */
    public class Builder {
        /**
         * The animation node that all subsequent calls to the
         * Builder methods will be dependent upon.
         */
        public Node node;

        /**
         * Constructs the Builder object with the animation upon which dependencies will be built.
         */
        public Builder(Animator anim) {
            // Reuses the existing node, so an animator appears in the set only once however many
            // times it is named.
            node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
        }

        /**
         * Sets up the given animation to play at the same time as the animation supplied in the
         * {@link AnimatorSet#play(Animator)} call that created this <code>Builder</code> object.
         *
         * @param anim The animation that will play when the animation supplied to the
         * {@link AnimatorSet#play(Animator)} method starts.
         */
        public Builder with(Animator anim) {
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            // The new node starts when the anchor starts (relation 0).
            this.node.addDependency(node, 0);
            return this;
        }

        /**
         * Sets up the given animation to play when the animation supplied in the
         * {@link AnimatorSet#play(Animator)} call that created this <code>Builder</code> object
         * ends.
         *
         * @param anim The animation that will play when the animation supplied to the
         * {@link AnimatorSet#play(Animator)} method ends.
         */
        public Builder before(Animator anim) {
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            this.node.addDependency(node, 1);
            return this;
        }

        /**
         * Sets up the given animation to play when the animation supplied in the
         * {@link AnimatorSet#play(Animator)} call that created this <code>Builder</code> object
         * to start when the animation supplied in this method call ends.
         *
         * @param anim The animation whose end will cause the animation supplied to the
         * {@link AnimatorSet#play(Animator)} method to play.
         */
        public Builder after(Animator anim) {
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            // The edge is reversed here: the anchor waits for anim to end.
            node.addDependency(this.node, 1);
            return this;
        }

        /**
         * Sets up the animation supplied in the
         * {@link AnimatorSet#play(Animator)} call that created this <code>Builder</code> object
         * to play when the given amount of time elapses.
         *
         * @param delay The number of milliseconds that should elapse before the
         * animation starts.
         */
        public Builder after(long delay) {
            // setup dummy ValueAnimator just to run the clock
        	ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        	// A dummy 0→1 animator whose only job is to take up delay milliseconds ahead of the
        	// anchor.
        	anim.setDuration(delay);
            after(anim);
            return this;
        }
    }

    @Override
    public void cancel() {
        // Children are only stopped if the set was started.
        if(isStarted()) {
            int size = sortedNodes.size();
            for (int i = 0; i < size; i++) {
                sortedNodes.get(i).animator.cancel();
            }
        }
        super.cancel();
    }

    @Override
    public void end() {
        if(isStarted()) {
            int size = sortedNodes.size();
            for (int i = 0; i < size; i++) {
                sortedNodes.get(i).animator.end();
            }
        }
        super.end();
    }

    @Override
    public void setInterpolator(Interpolator value) {
        // Only the children are given the interpolator. The set keeps its own.
        for (Node node : nodes) {
        	node.animator.setInterpolator(value);
        }
    }

    /**
     * We do not support setting repeat count for AnimatorSet.
     */
    @Override
	public void setRepeatCount(int value) {
      super.setRepeatCount(value);
	  throw new RuntimeException("AnimatorSet does not support repeating.");
    }
    
    @Override
    public void setTarget(Object target) {
        for (Node node : nodes) {
            Animator animator = node.animator;
            // Only nested sets pass the target on; leaf children are left as they are.
            if (animator instanceof AnimatorSet) {
            	((AnimatorSet) animator).setTarget(target);
            }
        }
    }

    /**
     * Clones this AnimatorSet without its child animations; the clone starts
     * with no nodes.
     * @return A clone of this instance.
     */
    @Override
    public AnimatorSet clone() {
		AnimatorSet anim = (AnimatorSet) super.clone();
		// The clone starts with no children, so its timing must be worked out again.
		anim.dependencyDirty = true;
		anim.mStarted = false;
		anim.nodeMap = new HashMap<Animator, AnimatorSet.Node>();
		anim.nodes = new ArrayList<AnimatorSet.Node>();
		anim.sortedNodes = new ArrayList<AnimatorSet.Node>();
    	
		return anim;
    }

    @Override
    public long getTotalPlayTime() {
    	updateTiming();
    	return totalDuration;
    }
    
    /**
     * This method sorts the current set of nodes, if needed. The sorted list of
     * nodes is maintained in sortedNodes, which will be used for playing the
     * set of animations.
     *
     * The sorting algorithm works as follows: All nodes without dependencies
     * start at time 0. Each sorted node then passes its start or end time down
     * to the nodes that depend on it, and a dependent node is appended to the
     * sorted list once all of its dependencies have been visited. Along the way
     * the end time of each node and the duration of the whole set are computed.
     */
    public final void updateTiming() {
    	if (dependencyDirty) {
            // Finding this flag set means updateTiming was entered again while it was already
            // sorting, which is treated as a cycle.
            if(visiting) {
                throw new IllegalStateException(
                        "Circular dependencies cannot exist in AnimatorSet");
            }
            visiting = true;
            
            totalDuration = -1;
            mDuration = 0;
            allValueAnimators = true;
            sortedNodes.clear();
            int size = nodes.size();
            // Traverse all of the nodes and try to go up the tree to find those with no
            // dependencies
            for (int i = 0; i < size; i++) {
                Node node = nodes.get(i);
                // A working copy is used, so dependencyCount stays intact for the next sort.
                node.remaining = node.dependencyCount;
                node.startTime = -1;
                node.endTime = -1;
                allValueAnimators &= node.isValueAnimator;
                // Nodes with nothing to wait on start at time 0 and seed the sorted list.
                if(node.remaining <= 0) {
                	node.startTime = 0;
                	sortedNodes.add(node);
                }
            }
            size = sortedNodes.size();
            // size grows as dependents are appended, so this one pass visits every node in
            // dependency order.
            for(int i = 0; i < size; i++) {
            	Node node = sortedNodes.get(i);
            	long duration = node.animator.getTotalPlayTime();
            	// A start time of -1 means an earlier node never ends. This node can then never
            	// start, and the set becomes infinite.
            	if(node.startTime == -1) {
            		node.endTime = -1;
            		mDuration = -1;
            	} else if(duration == -1) {
            		node.endTime = -1;
            		mDuration = -1;
            	} else {
            		node.endTime = node.startTime + duration;
                	if(mDuration != -1 ) {
                		mDuration = Math.max(mDuration, node.endTime);
                	}
            	}
            	
                ArrayList<Dependency> dependencies = node.dependencies;
                if(null != dependencies) {
                	int dependencyCount = dependencies.size();
                	for (int j = 0; j < dependencyCount; j++) {
                		Dependency runVal = dependencies.get(j);
                		Node dependentNode = runVal.node;
                		// For example, with A over 0–300 ms, a "with" dependent starts at 0 and a
                		// "before" dependent starts at 300.
                		long refTime = runVal.relation == 0 ? node.startTime : node.endTime;
                		
                		long startTime = -1;
                		if(refTime != -1) {
                			// With several dependencies the latest reference time wins. Waiting on
                			// ends at 300 and 500 gives a start of 500.
                			startTime = Math.max(dependentNode.startTime, refTime);
                		}
                		dependentNode.startTime = startTime;
                		
                        --dependentNode.remaining;
                        if(dependentNode.remaining <= 0) {
                            sortedNodes.add(dependentNode);
                            ++size;
                        }
                	}
                }
            }
            if(mDuration != -1) {
            	// For example, a delay of 100 and a duration of 500 with mRepeatCount 0 give 600.
            	// An mRepeatCount of -1 makes the total infinite.
            	totalDuration = mRepeatCount == -1 ? -1 : mStartDelay + mDuration * (mRepeatCount + 1);
            } else {
            	totalDuration = -1;
            }
            dependencyDirty = false;
            visiting = false;
            // Nodes in a cycle never reach remaining 0, so they never get sorted and the counts
            // differ.
            if (sortedNodes.size() != nodes.size()) {
                throw new IllegalStateException("Circular dependencies cannot exist"
                        + " in AnimatorSet");
            }
        }
    }
}
