// Stand-in for the EasyPhotos ImageEngine: the image loader an album is created with; the system picker behind EasyPhotos draws its own thumbnails, so it asks nothing of it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
