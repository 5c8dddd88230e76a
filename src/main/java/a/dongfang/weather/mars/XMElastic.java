/*
 * Moves a component from a start point to an end point along one of five elastic curves chosen at
 * construction. The constructor works out each axis's distance, an amplitude scaled from that
 * distance, and an arcsine offset. Each call to next gets the step or elapsed time and runs the
 * chosen calculator once per axis, first loading that axis's offset into the shared mASinS field.
 * It then translates the matrix by the change in position and stores the new position on the
 * component.
 */
package a.dongfang.weather.mars;

public class XMElastic extends XMotion {

	public int mDX;
	public int mDY;
	public float mAmplitudeX;
	public float mAmplitudeY;
	public float mPhase;
	/**
	 * Scratch slot read by the calculators; next overwrites it with mXASinS or mYASinS before each
	 * axis is computed.
	 */
	public float mASinS;
	public CalculateElasticPos mCalculateElasticPos;
	public static final int XMELASTIC_EEASEIN = 0x1;
	public static final int XMELASTIC_EEASEOUT = 0x2;
	public static final int XMELASTIC_EEASEINOUT = 0x3;
	public static final int XMELASTIC_ESIMPLEHARM = 0x4;
	public static final int XMELASTIC_EBACKFORTH = 0x5;
	public static final float GOOD_PHASE = 15.0f;
	public static final float MIN_PHASE = 0.001f;
	public float mXASinS;
	public float mYASinS;

	/**
	 * A phase below 0.001 becomes 15, and an unknown ease type falls back to ease-out; the phase
	 * is the oscillation period in steps or milliseconds.
	 */
	public XMElastic(int id, int easeType, int startX, int startY, int endX, int endY, int duration, int animatorType, int repeatCount, int repeatMode, float phase, float amplitude, boolean outScreenX, boolean outScreenY, long startTime, long curTime) throws IllegalArgumentException {
		super(id, startX, startY, endX, endY, duration, animatorType, repeatCount, repeatMode, outScreenX, outScreenY, startTime, curTime);
		mPhase = phase < MIN_PHASE ? GOOD_PHASE : phase;
		switch (easeType) {
			case XMELASTIC_EEASEIN:
				mCalculateElasticPos = new ElasticEaseIn();
				break;
			case XMELASTIC_EEASEOUT:
				mCalculateElasticPos = new ElasticEaseOut();
				break;
			case XMELASTIC_EEASEINOUT:
				mCalculateElasticPos = new ElasticEaseInOut();
				break;
			case XMELASTIC_ESIMPLEHARM:
				mCalculateElasticPos = new ElasticSimpleHarm();
				break;
			case XMELASTIC_EBACKFORTH:
				mCalculateElasticPos = new ElasticBackForth();
				break;
			default:
				mCalculateElasticPos = new ElasticEaseOut();
				break;
		}
		mDX = endX - startX;
		mDY = endY - startY;
		mAmplitudeX = mDX * amplitude;
		mAmplitudeY = mDY * amplitude;
		// mDX / mAmplitudeX reduces to 1 / amplitude whenever the distance is nonzero, so both
		// axes get the same offset; with amplitude 1.5 and a distance of 100 the offset is
		// asin(100 / 150), about 0.73.
		mXASinS = (float) Math.asin(mDX / mAmplitudeX);
		mYASinS = (float) Math.asin(mDY / mAmplitudeY);
	}

	@Override
	public void next(XMatrix matrix, XComponent component) {
		if (!isFinished()) {
			// Calculators read mASinS from this instance, so it must hold the matching axis value
			// before each call.
			// Time mode counts the elapsed milliseconds against a duration in milliseconds.
			int step = mAnimatorType == 1 ? mCurStep : (int) (mCurTime - mStartTime);
			mASinS = mXASinS;
			mCurX = mCalculateElasticPos.elasticPosition(step, mStartX, mDX, mDuration, mAmplitudeX,
					mPhase);
			mASinS = mYASinS;
			mCurY = mCalculateElasticPos.elasticPosition(step, mStartY, mDY, mDuration, mAmplitudeY,
					mPhase);
			// Undo the component's current position, then apply the new one, as XALinear does.
			matrix.getMatrix().postTranslate(mCurX - component.getX(), mCurY - component.getY());
			// Storing the new position keeps the next translation delta relative to where the
			// matrix has already moved the component.
			component.setXY(mCurX, mCurY);
		}
	}

	@Override
	public void release() {
	}
	/**
	 * Returns the absolute coordinate on one axis for curStep out of duration.
	 */
	private interface CalculateElasticPos {
		int elasticPosition(int curStep, int start, int distance, int duration,
				float amplitude, float phase);
	}
	private class ElasticEaseIn implements CalculateElasticPos {

		@Override
		public int elasticPosition(int curStep, int start, int distance, int duration,
				float amplitude,
				float phase) {
			float s;
			if (0 == curStep) {
				return start;
			} else if (curStep >= duration) {
				return start + distance;
			}
			// A near-zero amplitude, or one smaller than the distance, swaps in the distance and a
			// fixed offset instead of the precomputed mASinS.
			if (Math.abs(amplitude) < 0.0001f || Math.abs(amplitude) < Math.abs(distance)) {
				amplitude = distance;
				s = 0.25f;
			} else {
				s = mASinS;
			}

			// The exponential factor grows from 2^-π, about 0.11, at step 0 to 1 at the end. The
			// sine has a period of phase, and the swing is centred on start, not start + distance.
			return (int) (-(amplitude * (float) Math.pow(2.0, (float) (curStep - duration) / duration * Math.PI) *
					(float) Math.sin(Math.PI * 2.0 * curStep / phase - s))) + start;
		}

	}

	private class ElasticEaseOut implements CalculateElasticPos {

		@Override
		public int elasticPosition(int curStep, int start, int distance, int duration,
				float amplitude,
				float phase) {
			float a, s;
			if (0 == curStep) {
				return start;
			} else if (curStep >= duration) {
				return start + distance;
			}
			if (Math.abs(amplitude) < 0.0001f || Math.abs(amplitude) < Math.abs(distance)) {
				a = distance;
				s = 1.5707964f;
			} else {
				a = amplitude;
				s = mASinS;
			}

			// The factor decays from 1 toward 2^(-2π), about 0.013, so the swing settles around
			// start + distance; with duration 300 and curStep 150 the factor is 2^-π, about 0.11.
			return (int) (a * (float) Math.pow(2.0, -Math.PI * 2.0 * curStep / duration) *
					(float) Math.sin(Math.PI * 2.0 * curStep / phase - s)) + start + distance;
		}
	}

	private class ElasticEaseInOut implements CalculateElasticPos {

		@Override
		public int elasticPosition(int curStep, int start, int distance, int duration,
				float amplitude,
				float phase) {
			float a, s;
			if (0 == curStep) {
				return start;
			}
			if (curStep >= duration) {
				return start + distance;
			}
			// duration / 2 is integer division, so cur runs from 0 to about 2, split into two
			// halves; with duration 301 and curStep 100, cur is 100 / 150, about 0.67.
			float cur = (float) curStep / (float) (duration / 2);
			if (Math.abs(amplitude) < 0.0001f || Math.abs(amplitude) < Math.abs(distance)) {
				a = distance;
				s = 1.5707964f;
			} else {
				a = amplitude;
				s = mASinS;
			}

			// In the first half cur is shifted below zero and the swing grows around start. In the
			// second half it decays around start + distance.
			if ((cur - 1) < 0) {
				return (int) (-0.5f * (a * (float) Math.pow(2.0, Math.PI * (cur -= 1)) * (float) Math.sin(Math.PI * 2.0f * (duration * cur) / phase - s)) + start);
			}
			return (int) (a * (float) Math.pow(2.0, -Math.PI * 2.0 * --cur) * (float) Math.sin(Math.PI * 2.0f * (duration * cur) / phase - s) * -0.5f + distance
					+ start);
		}

	}

	private class ElasticSimpleHarm implements CalculateElasticPos {

		@Override
		public int elasticPosition(int curStep, int start, int distance, int duration, float amplitude,
				float phase) {
			float a;
			if (0 == curStep) {
				return start;
			}
			// The position works out to start + a(1 - cos(2πt/duration)), so it reaches start +
			// distance at mid-duration and comes back to start; steps past the duration keep
			// cycling.
			a = (float) distance / 2.0f;
			return (int) (a + a * (float) Math.sin(Math.PI * 2.0 * curStep / duration
					- Math.PI / 2.0) + start);
		}
	}

	private class ElasticBackForth implements CalculateElasticPos {

		@Override
		public int elasticPosition(int curStep, int start, int distance, int duration, float amplitude,
				float phase) {
			// A triangle wave goes out to start + distance at the midpoint and back. With distance
			// 100 and duration 10, step 3 gives 60 and step 8 gives 200 - 160 = 40.
			if (distance == 0 || 0 == curStep || curStep > duration) {
				return start;
			}
			float dis;
			// integer arithmetic, truncated before widening
			if (curStep <= duration >> 1) {
				dis = (float) (distance * curStep * 2 / duration);
			} else {
				dis = distance * 2 - distance * curStep * 2 / duration;
			}
			return (int) (dis + start);
		}
	}
}
