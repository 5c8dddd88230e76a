/*
 * Builds a box mesh of 24 vertices, four per face, indexed either as one triangle strip through
 * all six faces or as line pairs along the edges of four faces. setSize places the corners from
 * the axis tables below so the box spans x 0..width, y -height..0 and z -depth..0, and
 * setTexcoords maps one texture rectangle onto every face in the same corner order.
 */
package com.go.gl.graphics.geometry;

public class GLBox extends GLObject {
    // Unit axis vectors: -X, +X, -Y, +Y, -Z, +Z
    public static final int[] cornerSigns = {
	    -1,  0,  0, 
	     1,  0,  0, 
	     0, -1,  0,  
	     0,  1,  0, 
	     0,  0, -1, 
	     0,  0,  1,
    };
    
    /**
     * For each face i, the two in-plane axes as row indices into cornerSigns; face 0 (-X) uses +Z
     * for A and +Y for B.
     */
    public static final int[] faceAxisA = {
        5, 4, 1, 1, 0, 1,
    };
    
    public static final int[] faceAxisB = {
        3, 3, 5, 4, 3, 3
    };
    
    /**
     * Per-corner signs along axis A and axis B; corners go (-,+), (-,-), (+,+), (+,-), a zigzag
     * that a strip turns into two triangles per face.
     */
    public static final int[] quadSignU = {
        -1, -1, 1, 1
    };
    
    public static final int[] quadSignV = {
        1, -1, 1, -1
    };

    /**
     * Static scratch arrays shared by every box, rewritten by each setSize that changes the size.
     */
    public static final float[] center = new float[3];
    public static final float[] halfSize = new float[3];

    public float centerX;
    public float centerY;
    public float centerZ;
    
    public boolean useStrip;
    
    public GLBox(boolean useStrip) {
        super();
        
        this.useStrip = useStrip;
        
        mVertexCount = 24;
        mPositionElements = mVertexCount * mPositionComponent;
        mPositionArray = new float[mPositionElements];
        
        int i, j;
        if (this.useStrip) {
            // Mode 5 is the GL_TRIANGLE_STRIP value. Each face adds its four indices; between
            // faces the last index and the next face's first are repeated, forming degenerate
            // triangles, so 6*4 + 5*2 = 34 indices.
            mMode = 5;
            mIndexCount = 34;
            mIndexArray = new short[mIndexCount];
            
            i = 0;
            for (j = 0; j < 6; j++) {
                short base = (short) (j * 4);
                for (int k = 0; k < 4; k++) {
                    mIndexArray[i++] = (short) (base + k);
                }
                if (j < 5) {
                    mIndexArray[i] = mIndexArray[i - 1];
                    i++;
                    mIndexArray[i++] = (short) (base + 4);
                }
            }
        } else {
            // Mode 1 is the GL_LINES value. Faces 2 and 3 (-Y, +Y) are skipped; each other face
            // adds the pairs (0,1), (0,2), (1,3) relative to its first vertex.
            mMode = 1;
            mIndexCount = 36;
            mIndexArray = new short[mIndexCount];
            
            i = 0;
            for (j = 0; j < 6; j++) {
                if (j == 2 || j == 3) {
                    continue;
                }
                
                short base = (short) (j * 4);
                mIndexArray[i++] = base;
                mIndexArray[i++] = (short) (base + 1);
                mIndexArray[i++] = base;
                mIndexArray[i++] = (short) (base + 2);
                mIndexArray[i++] = (short) (base + 1);
                mIndexArray[i++] = (short) (base + 3);
            }
        }
    }
    
    public float getCenterX() {
        return centerX;
    }
    
    public float getCenterY() {
        return centerY;
    }
    
    public float getCenterZ() {
        return centerZ;
    }
    
    public void setSize(float width, float height, float depth) {
        final float cx = 0.5f * width;
        final float cy = -0.5f * height;
        final float cz = -0.5f * depth;
        // The center fixes all three sizes, so an unchanged center means the positions need no
        // rebuild.
        if (centerX == cx && centerY == cy) {
            if (centerZ == cz) {
                return;
            }
        }
        
        centerX = cx;
        center[0] = cx;
        centerY = cy;
        center[1] = cy;
        centerZ = cz;
        center[2] = cz;
        halfSize[0] = cx;
        halfSize[1] = 0.5f * height;
        halfSize[2] = 0.5f * depth;
        
        int index = 0;
        for (int i = 0; i < 6; i++) {
            int cornerIndex = i * 3;
            final int axisAIndex = faceAxisA[i] * 3;
            final int axisBIIndex = faceAxisB[i] * 3;
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 3; k++) {
                    // Corner = (A*u + B*v + normal) * halfSize + center. Face 0, corner 0 sums to
                    // (-1, 1, -1), giving x = -w/2 + w/2 = 0, y = h/2 - h/2 = 0, z = -d/2 - d/2 =
                    // -d.
                    mPositionArray[index++] = (
                            cornerSigns[axisAIndex + k] * quadSignU[j] +
                            cornerSigns[axisBIIndex + k] * quadSignV[j] +
                            cornerSigns[cornerIndex + k]) * halfSize[k] + center[k];
                }
            }
        }
    }
    
    @Override
    public void setTexcoords(float u1, float v1, float u2, float v2) {
        // Allocated on the first call only; two values go to each vertex in the position corner
        // order, so u1 pairs with sign -1 and v1 with +1.
        if (mTexcoordArray == null) {
            mTexcoordElements = mTexcoordComponent * mVertexCount;
            mTexcoordArray = new float[mTexcoordElements];
        }
        
        int index = 0;
        for (int i = 0; i < 6; i++) {
            mTexcoordArray[index++] = u1;
            mTexcoordArray[index++] = v1;
            mTexcoordArray[index++] = u1;
            mTexcoordArray[index++] = v2;
            mTexcoordArray[index++] = u2;
            mTexcoordArray[index++] = v1;
            mTexcoordArray[index++] = u2;
            mTexcoordArray[index++] = v2;
        }
    }
}
