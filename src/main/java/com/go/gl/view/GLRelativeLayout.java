/*
 * Lays out children by rules relative to the parent and to siblings. onMeasure first orders the
 * children with LayoutPool.sort so that each one follows the siblings it is placed against, then
 * measures them. placeChildren then writes every child's left and top into its LayoutParams: once
 * with the spec size and, when a dimension is not exact, again with the size that the children's
 * extent resolves to. onLayout only applies those stored positions, so a measure pass must run
 * before it. A sibling id that names no child is ignored, and a cycle of sibling rules makes
 * measuring throw IllegalStateException.
 */
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View.MeasureSpec;

import gl.view.RelativeLayoutPoolManager;

import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

import java.util.ArrayList;

/**
 * Places children relative to itself and to siblings: layout_toLeftOf, layout_toRightOf,
 * layout_above, layout_below (sibling ids), layout_alignParentLeft/Top/Right/Bottom,
 * layout_centerInParent, layout_centerHorizontal and layout_centerVertical.
 */
public class GLRelativeLayout extends GLViewGroup {
    /**
     * Indexes into LayoutParams.rules. The first four hold a sibling id and must stay at or below
     * BELOW, because sort and the XML parsing treat only those indexes as id rules.
     */
    public static final int LEFT_OF = 0;
    public static final int RIGHT_OF = 1;
    public static final int ABOVE = 2;
    public static final int BELOW = 3;
    public static final int ALIGN_PARENT_LEFT = 4;
    public static final int ALIGN_PARENT_TOP = 5;
    public static final int ALIGN_PARENT_RIGHT = 6;
    public static final int ALIGN_PARENT_BOTTOM = 7;
    public static final int CENTER_IN_PARENT = 8;
    public static final int CENTER_HORIZONTAL = 9;
    public static final int CENTER_VERTICAL = 10;
    /**
     * Value stored for a set boolean rule. Any nonzero value counts as set, since placeChildren
     * only compares against 0.
     */
    public static final int TRUE = -1;
    /**
     * Attribute names in rule index order, so RULE_NAMES[i] is the XML name for rules[i] and the
     * array's length sizes rules.
     */
    public static final String[] RULE_NAMES = {
        "layout_toLeftOf", "layout_toRightOf", "layout_above", "layout_below",
        "layout_alignParentLeft", "layout_alignParentTop", "layout_alignParentRight", "layout_alignParentBottom",
        "layout_centerInParent", "layout_centerHorizontal", "layout_centerVertical",
    };

    /**
     * Rules by index: a sibling id for the first four, TRUE or 0 for the others.
     */
    public static class LayoutParams extends GLViewGroup.LayoutParams {
        /**
         * left and top hold the position computed by placeChildren in the parent's coordinates.
         * onLayout reads them, and so do later siblings anchored to this child.
         */
        public final int[] rules = new int[RULE_NAMES.length];
        public int left;
        public int top;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < rules.length; i++) {
                // Rules up to BELOW take the resource id of the referenced sibling, or 0 when
                // absent. The rest map a true boolean to TRUE and anything else to 0.
                rules[i] = i <= BELOW ? attrs.getAttributeResourceValue(ANDROID_NS, RULE_NAMES[i], 0)
                        : attrs.getAttributeBooleanValue(ANDROID_NS, RULE_NAMES[i], false) ? TRUE : 0;
            }
        }

        /**
         * verb is a rule index and anchor is either a sibling id or TRUE; passing 0 clears the
         * rule.
         */
        public void addRule(int verb, int anchor) {
            rules[verb] = anchor;
        }
    }

    /**
     * Orders children so that every child comes after the siblings it is placed against.
     */
    public static class LayoutPool {
        /**
         * Nodes shared by every relative layout: sort takes one per child and release hands them
         * back.
         */
        public static final Pool<PooledNode> sPool = Pools.finitePool(new RelativeLayoutPoolManager(), 64);

        public static class PooledNode implements Poolable<PooledNode> {
            public GLView view;
            public final ArrayList<PooledNode> dependents = new ArrayList<PooledNode>();
            /**
             * dependencies counts the anchors of this node not yet emitted; dependents lists the
             * nodes anchored to this one.
             */
            public int dependencies;
            public PooledNode nextPoolable;

            @Override
            public PooledNode getNextPoolable() {
                return nextPoolable;
            }

            @Override
            public void setNextPoolable(PooledNode element) {
                nextPoolable = element;
            }
        }

        /**
         * Both are filled by sort and emptied by release, so they only hold data during a single
         * sort call.
         */
        public final SparseArray<PooledNode> mNodesById = new SparseArray<PooledNode>();
        public final ArrayList<PooledNode> mNodes = new ArrayList<PooledNode>();

        /**
         * Topological sort by anchor counts. Example: A has id 1, B is below A and C is right of
         * B; the counts are A 0, B 1, C 1. out starts as [A], visiting A drops B to 0 and appends
         * it, and visiting B then appends C, giving [A, B, C].
         */
        public void sort(ArrayList<GLView> children, ArrayList<GLView> out) {
            for (GLView child : children) {
                PooledNode node = sPool.acquire();
                node.view = child;
                node.dependencies = 0;
                node.dependents.clear();
                mNodes.add(node);
                // A child without an id cannot be an anchor, so it gets no map entry. With
                // duplicate ids the later child replaces the earlier one.
                if (child.getId() != NO_ID) {
                    mNodesById.put(child.getId(), node);
                }
            }
            for (PooledNode node : mNodes) {
                final int[] rules = ((LayoutParams) node.view.mLayoutParams).rules;
                for (int i = LEFT_OF; i <= BELOW; i++) {
                    // Only the four sibling rules create edges. An id that matches no child, or a
                    // child naming itself, adds none.
                    PooledNode anchor = rules[i] != 0 ? mNodesById.get(rules[i]) : null;
                    if (anchor != null && anchor != node) {
                        anchor.dependents.add(node);
                        node.dependencies++;
                    }
                }
            }
            // Seeds the output with the children that have no anchors, in child order.
            out.clear();
            for (PooledNode node : mNodes) {
                if (node.dependencies == 0) {
                    out.add(node.view);
                }
            }
            // out grows while it is walked. Each emitted node lowers its dependents' counts, and a
            // dependent is appended when its count reaches 0.
            for (int i = 0; i < out.size(); i++) {
                PooledNode node = findNode(out.get(i));
                for (PooledNode dependent : node.dependents) {
                    if (--dependent.dependencies == 0) {
                        out.add(dependent.view);
                    }
                }
            }
            // Nodes left with a nonzero count lie on or behind a cycle. The nodes go back to the
            // pool before the throw so that a later sort starts empty.
            if (out.size() != mNodes.size()) {
                release();
                throw new IllegalStateException("Circular dependencies cannot exist in GLRelativeLayout");
            }
            release();
        }

        /**
         * Linear search by identity, mapping an emitted view back to its node.
         */
        public final PooledNode findNode(GLView view) {
            for (PooledNode node : mNodes) {
                if (node.view == view) {
                    return node;
                }
            }
            return null;
        }

        /**
         * Drops the view and dependent references before returning each node, so pooled nodes keep
         * no views.
         */
        public final void release() {
            for (PooledNode node : mNodes) {
                node.view = null;
                node.dependents.clear();
                sPool.release(node);
            }
            mNodes.clear();
            mNodesById.clear();
        }
    }

    public final LayoutPool mLayoutPool = new LayoutPool();
    public final ArrayList<GLView> mSortedChildren = new ArrayList<GLView>();

    public GLRelativeLayout(Context context) {
        super(context);
    }

    public GLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public GLViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected GLViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The order must be ready before placing, because placeChildren reads each anchor's left
        // and top as already computed in this pass.
        mLayoutPool.sort(mChildren, mSortedChildren);
        final boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        final boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (GLView child : mSortedChildren) {
            if (child.getVisibility() != GONE) {
                // Each child is measured against the full parent spec with nothing used, so
                // sibling rules never shrink the space a child gets.
                measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // First pass at the spec size, which is final when both dimensions are exact.
        placeChildren(width, height);
        // A non-exact dimension takes the children's extent. Example: under AT_MOST 500, a child
        // 100 wide centered horizontally sits at 200..300. If nothing reaches further, width
        // resolves to 300, and the second pass recenters the child at left 100.
        if (!exactWidth || !exactHeight) {
            int right = 0;
            int bottom = 0;
            for (GLView child : mSortedChildren) {
                final LayoutParams lp = (LayoutParams) child.mLayoutParams;
                if (child.getVisibility() != GONE) {
                    right = Math.max(right, lp.left + child.getMeasuredWidth());
                    bottom = Math.max(bottom, lp.top + child.getMeasuredHeight());
                }
            }
            width = exactWidth ? width : resolveSize(right, widthMeasureSpec);
            height = exactHeight ? height : resolveSize(bottom, heightMeasureSpec);
            // Places again, since centered, right-aligned and bottom-aligned children depend on
            // the final size.
            placeChildren(width, height);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Works out each child's left and top in a layout of width x height, in dependency order.
     */
    public final void placeChildren(int width, int height) {
        // On each axis the first matching rule wins: centering, then RIGHT_OF or BELOW, then
        // LEFT_OF or ABOVE, then alignment to the far parent edge; otherwise the position is 0.
        // Alignment to the near edge needs no branch because it is 0.
        for (GLView child : mSortedChildren) {
            final LayoutParams lp = (LayoutParams) child.mLayoutParams;
            final int[] rules = lp.rules;
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            int left = 0;
            int top = 0;
            GLView anchor;
            if (rules[CENTER_IN_PARENT] != 0 || rules[CENTER_HORIZONTAL] != 0) {
                // Integer division truncates: width 101 and w 50 give left 25. A child wider than
                // the parent gets a negative left.
                left = (width - w) / 2;
            } else if ((anchor = sibling(rules[RIGHT_OF])) != null) {
                left = ((LayoutParams) anchor.mLayoutParams).left + anchor.getMeasuredWidth();
            } else if ((anchor = sibling(rules[LEFT_OF])) != null) {
                // Ends at the anchor's left edge: an anchor at left 200 and w 50 give left 150.
                left = ((LayoutParams) anchor.mLayoutParams).left - w;
            } else if (rules[ALIGN_PARENT_RIGHT] != 0 && rules[ALIGN_PARENT_LEFT] == 0) {
                left = width - w;
            }
            if (rules[CENTER_IN_PARENT] != 0 || rules[CENTER_VERTICAL] != 0) {
                top = (height - h) / 2;
            } else if ((anchor = sibling(rules[BELOW])) != null) {
                top = ((LayoutParams) anchor.mLayoutParams).top + anchor.getMeasuredHeight();
            } else if ((anchor = sibling(rules[ABOVE])) != null) {
                top = ((LayoutParams) anchor.mLayoutParams).top - h;
            } else if (rules[ALIGN_PARENT_BOTTOM] != 0 && rules[ALIGN_PARENT_TOP] == 0) {
                top = height - h;
            }
            lp.left = left;
            lp.top = top;
        }
    }

    /**
     * Returns the first non-GONE child with the id. A GONE anchor counts as absent, so placement
     * falls through to the next branch.
     */
    public final GLView sibling(int id) {
        if (id == 0) {
            return null;
        }
        for (GLView child : mChildren) {
            if (child.getId() == id && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Applies the positions from the last placeChildren in child order. GONE children are
        // skipped and keep their old bounds.
        for (GLView child : mChildren) {
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.mLayoutParams;
                child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            }
        }
    }
}
