// Stand-in for Matisse's com.zhihu.matisse.engine.impl.GlideEngine (not served here): the
// Glide-backed thumbnail loader, unused by the system picker the stand-in Matisse starts.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
