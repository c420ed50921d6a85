package com.lornelia.gamestream.core.ui.gameviewlocal

/**
 * Picture settings of the local stream screen as the stream listener reports them.
 */
class ImgControllerBean
