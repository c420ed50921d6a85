// Stand-in for the WebRTC Java API (the served AAR's natives cannot load on the JVM): renderer events, drawer and layout measure.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
        void onFirstFrameRendered();
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public interface GlDrawer {
        void release();
    }

    public static class VideoLayoutMeasure {
        private ScalingType matching = ScalingType.SCALE_ASPECT_BALANCED, mismatching = ScalingType.SCALE_ASPECT_BALANCED;

        public void setScalingType(ScalingType type) {
            matching = mismatching = type;
        }

        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation) {
            matching = matchOrientation;
            mismatching = mismatchOrientation;
        }
    }
}
