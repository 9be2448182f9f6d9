/*
 * Loads an image URI into a RecyclingImageView through Fresco with the given options.
 */
package com.rensavel.home.manager;

import android.net.Uri;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

public class AvatarManager {

    public static void displayAvatar(RecyclingImageView view, Uri uri, ImageOptions options) {
        view.setController(FrescoHelper.convertOption(view, uri, options).build());
    }
}
