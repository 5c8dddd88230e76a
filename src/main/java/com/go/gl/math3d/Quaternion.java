/*
 * Quaternion math for 3D rotations. Mutators such as set, fromAxisAngle and normalize change this
 * object and return it for chaining. Operations such as mul, invert, neg, slerp and rotateArc
 * leave the operands alone and write into a quaternion taken from GeometryPools. The static
 * TEMP_VECTOR and TEMP_AXIS_ANGLE scratch objects are shared by every instance, so a toAxisAngle
 * result is overwritten by the next call.
 */
package com.go.gl.math3d;

public class Quaternion {
    public final static Quaternion IDENTITY = new Quaternion();
    public final static Vector TEMP_VECTOR = new Vector();
    public final static float[] TEMP_AXIS_ANGLE = new float[4];

    public float x, y, z, w;

    public Quaternion() {
        setIdentity();
    }

    /**
     * Goes through set, so the given components are normalized, except that an all-zero input
     * stays zero.
     */
    public Quaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    /**
     * Builds the rotation that turns v0 onto v1 from half-angle identities. For v0=(1,0,0) and
     * v1=(0,1,0), c=(0,0,1), d=0 and s=sqrt(2), giving (0,0,0.707,0.707): 90 degrees about z.
     */
    public static Quaternion rotateArc(Vector v0, Vector v1) {
        final Quaternion result = GeometryPools.obtainQuaternion();
        final Vector c = v0.cross(v1);
        final float d = v0.dot(v1);
        final float s = (float) Math.sqrt((d + 1) * 2);
        final float invS = 1 / s;
        result.x = c.x * invS;
        result.y = c.y * invS;
        result.z = c.z * invS;
        result.w = s * 0.5f;
        return result;
    }

    public Quaternion setIdentity() {
        x = y = z = 0;
        w = 1;
        return this;
    }

    /**
     * Reads four floats starting at offset, normalizes them, and returns offset+4 so consecutive
     * reads can chain.
     */
    public int fromArray(float[] m, int offset) {
        x = m[offset++];
        y = m[offset++];
        z = m[offset++];
        w = m[offset++];
        normalize();
        return offset;
    }

    /**
     * Halves the angle before converting it to radians. For 180 degrees about (0,0,5), the axis
     * becomes (0,0,1) and the half angle is 90 degrees, giving (0,0,1,0).
     */
    public Quaternion fromAxisAngle(float degree, float x, float y, float z) {
        TEMP_VECTOR.set(x, y, z);
        TEMP_VECTOR.normalize();
        final double angle = Math3D.TO_RADIAN * (degree * 0.5f);
        final float sinA = (float) Math.sin(angle);
        final float cosA = (float) Math.cos(angle);
        w = cosA;
        this.x = TEMP_VECTOR.x * sinA;
        this.y = TEMP_VECTOR.y * sinA;
        this.z = TEMP_VECTOR.z * sinA;
        return this;
    }

    /**
     * Combines the half-angle sines and cosines of the three axis rotations. With only xAngle=90,
     * the result is (sin45,0,0,cos45): a 90 degree turn about x.
     */
    public Quaternion fromEuler(float xAngle, float yAngle, float zAngle) {
        final double xD = Math3D.TO_RADIAN * (xAngle * 0.5f);
        final double yD = Math3D.TO_RADIAN * (yAngle * 0.5f);
        final double zD = Math3D.TO_RADIAN * (zAngle * 0.5f);
        final float xSin = (float) Math.sin(xD);
        final float xCos = (float) Math.cos(xD);
        final float ySin = (float) Math.sin(yD);
        final float yCos = (float) Math.cos(yD);
        final float zSin = (float) Math.sin(zD);
        final float zCos = (float) Math.cos(zD);

        x = xSin * yCos * zCos + xCos * ySin * zSin;
        y = xCos * ySin * zCos - xSin * yCos * zSin;
        z = xSin * ySin * zCos + xCos * yCos * zSin;
        w = xCos * yCos * zCos - xSin * ySin * zSin;
        return this;
    }

    public Quaternion fromMatrix(Matrix m) {
        m.toQuaternion(this);
        return this;
    }

    /**
     * Returns the conjugate, which equals the inverse only for unit length. set and fromArray keep
     * that length.
     */
    public Quaternion invert() {
        final Quaternion result = GeometryPools.obtainQuaternion();
        result.x = -x;
        result.y = -y;
        result.z = -z;
        result.w = w;
        return result;
    }

    /**
     * Squared lengths at or below 0.000001 report 0 rather than their tiny root.
     */
    public float length() {
        final float sq = sqLength();
        return (sq > 0.000001f) ? (float) Math.sqrt(sq) : 0.0f;
    }

    /**
     * Hamilton product this*q, so q's rotation is applied first when rotating vectors.
     */
    public Quaternion mul(Quaternion q) {
        final Quaternion result = GeometryPools.obtainQuaternion();
        result.x = w * q.x + x * q.w + y * q.z - z * q.y;
        result.y = w * q.y - x * q.z + y * q.w + z * q.x;
        result.z = w * q.z + x * q.y - y * q.x + z * q.w;
        result.w = w * q.w - x * q.x - y * q.y - z * q.z;
        return result;
    }

    public Quaternion neg() {
        final Quaternion result = GeometryPools.obtainQuaternion();
        result.x = -x;
        result.y = -y;
        result.z = -z;
        result.w = -w;
        return result;
    }

    public Quaternion normalize() {
        final float sq = sqLength();
        // A zero-length quaternion is left unchanged instead of dividing by zero.
        if (!Math3D.fZero(sq)) {
            final float invHl = (float) (1.0 / Math.sqrt(sq));
            x *= invHl;
            y *= invHl;
            z *= invHl;
            w *= invHl;
        }
        return this;
    }

    /**
     * Copies without normalizing, unlike the four-float overload.
     */
    public Quaternion set(Quaternion q) {
        x = q.x;
        y = q.y;
        z = q.z;
        w = q.w;
        return this;
    }

    public Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        normalize();
        return this;
    }

    /**
     * Copies in the opposite direction, from this into q, and returns q.
     */
    public Quaternion setTo(Quaternion q) {
        q.x = x;
        q.y = y;
        q.z = z;
        q.w = w;
        return q;
    }

    public Quaternion slerp(Quaternion q, float t) {
        Quaternion result = GeometryPools.obtainQuaternion();
        float cosOmega = x * q.x + y * q.y + z * q.z + w * q.w;
        Quaternion copy = q;
        if (cosOmega < 0) {
            // Interpolate along the shorter arc using the negated target
            cosOmega = -cosOmega;
            copy = GeometryPools.obtainQuaternion();
            copy.x = -q.x;
            copy.y = -q.y;
            copy.z = -q.z;
            copy.w = -q.w;
        }

        // When the two rotations are nearly equal, sin(omega) approaches zero, so plain linear
        // blending replaces the sine weights.
        if (cosOmega > 0.999999f) {
            result.x = x + (copy.x - x) * t;
            result.y = y + (copy.y - y) * t;
            result.z = z + (copy.z - z) * t;
            result.w = w + (copy.w - w) * t;
            return result;
        }

        // Example: for cosOmega=0 and t=0.5, omega is pi/2 and t0=t1=sin(pi/4)=0.707.
        final float omega = (float) Math.acos(cosOmega);
        final float invSinOmega = (float) (1.0 / Math.sin(omega));
        final float t0 = (float) Math.sin(((1.0f - t) * omega)) * invSinOmega;
        final float t1 = (float) Math.sin((t * omega)) * invSinOmega;
        result.x = x * t0 + copy.x * t1;
        result.y = y * t0 + copy.y * t1;
        result.z = z * t0 + copy.z * t1;
        result.w = w * t0 + copy.w * t1;
        return result;
    }

    public float sqLength() {
        return x * x + y * y + z * z + w * w;
    }

    /**
     * Yields q⁻¹·this, the rotation that takes q to this.
     */
    public Quaternion sub(Quaternion q) {
        return q.invert().mul(this);
    }

    /**
     * Writes the components as stored, without normalizing, and returns offset+4.
     */
    public int toArray(float[] m, int offset) {
        m[offset++] = x;
        m[offset++] = y;
        m[offset++] = z;
        m[offset++] = w;
        return offset;
    }

    /**
     * Fills the shared array with the axis in slots 0 to 2 and the angle in degrees in slot 3. The
     * factor s is 1/sin(angle/2), which rescales xyz to a unit axis.
     */
    public float[] toAxisAngle() {
        final float[] axisAngle = TEMP_AXIS_ANGLE;
        final float s = Math3D.invSqrt(1.0f - w * w);
        axisAngle[3] = (float) Math.acos(w) * 2 * Math3D.TO_DEGREE;
        axisAngle[0] = x * s;
        axisAngle[1] = y * s;
        axisAngle[2] = z * s;
        return axisAngle;
    }

    public float[] toEuler() {
        final float[] axisAngle = TEMP_AXIS_ANGLE;
        Math3D.unsupported();
        return axisAngle;
    }

    public Matrix toMatrix() {
        final Matrix result = GeometryPools.obtainMatrix();
        result.setRotationQuaternion(this);
        // Forces m[3], m[7] and m[11] to 0 and m[15] to 1 after the rotation is written.
        result.m[11] = result.m[7] = result.m[3] = 0;
        result.m[15] = 1;
        return result;
    }

    @Override
    public String toString() {
        return "Quaternion(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
