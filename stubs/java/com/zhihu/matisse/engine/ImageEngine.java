// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine (not served here): the loader the
// real picker draws its thumbnails with. The stand-in Matisse uses the system picker, which draws
// its own.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
