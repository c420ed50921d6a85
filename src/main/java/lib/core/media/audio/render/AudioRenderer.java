package lib.core.media.audio.render;

/**
 * The cloud stream's audio output, as the media helper hands it to the connection.
 */
public interface AudioRenderer extends com.lornelia.games.communication.dlstream.av.audio.AudioRenderer {
}
