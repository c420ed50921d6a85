package com.lornelia.gamestream.core.binding.helper;

import com.lornelia.games.communication.dlstream.NvConnectionListener;

/**
 * Callbacks of the cloud stream connection, as the stream screen's presenter receives them.
 */
public interface DlConnectionListener extends NvConnectionListener {
}
