package com.mimelix.moviemaker.moviemaker;

class ImageLabel3ClickListener extends ImageLabel1ClickListener {

    ImageLabel3ClickListener(MovieMakerScreen screen) {
        super(screen);
    }
}
