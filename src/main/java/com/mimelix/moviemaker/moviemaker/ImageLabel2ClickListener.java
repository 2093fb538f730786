package com.mimelix.moviemaker.moviemaker;

class ImageLabel2ClickListener extends ImageLabel1ClickListener {

    ImageLabel2ClickListener(MovieMakerScreen screen) {
        super(screen);
    }
}
