package com.go.gl.animation;

/**
 * An animation that rotates around a given axis, optionally translated
 * by a given offset.
 */
public class Rotate3DAnimation extends Animation {
    public float fromDegrees;
    public float toDegrees;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    
    /**
     * With all three translations at 0, applyTransformation uses the rotation call that takes no
     * translation.
     */
    public float translateZ = 0.0f;
    public float axisX;
    public float axisY;
    public float axisZ;

    /**
     * Create a new rotation animation with the specified parameters
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param xRotation indicate the x component of the vector pointing to the rotation axis
     * @param yRotation indicate the y component of the vector pointing to the rotation axis
     * @param zRotation indicate the z component of the vector pointing to the rotation axis
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees, float xRotation, float yRotation, float zRotation) {
    	this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.axisX = xRotation;
    	this.axisY = yRotation;
    	this.axisZ = zRotation;
    	
    	this.translateX = 0.0f;
	    this.translateY = 0.0f;
	    this.translateZ = 0.0f;
    }
    
    /**
     * centerX, centerY and centerZ are stored as the translation values.
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX,
            float centerY, float centerZ, float xRotation, float yRotation, float zRotation) {

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        
        this.translateX = centerX;
    	this.translateY = centerY;
    	this.translateZ = centerZ;

        this.axisX = xRotation;
    	this.axisY = yRotation;
    	this.axisZ = zRotation;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation3D outTransformation) {
        // Linear from fromDegrees to toDegrees: 0 to 90 at 0.5 gives 45. The interpolated time is
        // not clamped here.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // The shorter overload is used only when all three translations are exactly zero. Any
        // nonzero component passes all three.
        if(this.translateX == 0.0f && this.translateY == 0.0f && this.translateZ == 0.0f){
        	outTransformation.setRotateAxisAngle(degrees, this.axisX, this.axisY, this.axisZ);
        }else{
        	outTransformation.setRotateAxisAngle(degrees, this.axisX, this.axisY, this.axisZ, this.translateX, this.translateY, this.translateZ);
        }
    }
}
