/*
 * Holds a Glide RequestOptions preset that keeps fetched source data in the disk cache and skips
 * the memory cache; the private constructor blocks instantiation.
 */
package com.lanvivia.voicemodel.glide.download;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings({"CheckResult", "deprecation"})
public class DownloadGlideExtension {

  @SuppressWarnings("CheckResult")
  private static final RequestOptions REQUEST_OPTIONS_DOWNLOAD_ONLY_DEFAULT_PRIORITY =
      RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).skipMemoryCache(true);

  private DownloadGlideExtension() {
    // Utility class.
  }

}
