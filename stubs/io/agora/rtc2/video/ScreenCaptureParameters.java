// Stand-in for Agora RTC rtc2 (not served with this API): screen capture settings.
package io.agora.rtc2.video;

public class ScreenCaptureParameters {
    private int frameRate = 15;
    private VideoEncoderConfiguration.VideoDimensions dimensions;

    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getFrameRate() { return frameRate; }
    public void setVideoDimensions(VideoEncoderConfiguration.VideoDimensions d) { dimensions = d; }
    public VideoEncoderConfiguration.VideoDimensions getVideoDimensions() { return dimensions; }
}
