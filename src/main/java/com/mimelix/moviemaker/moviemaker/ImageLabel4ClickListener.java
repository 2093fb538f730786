package com.mimelix.moviemaker.moviemaker;

class ImageLabel4ClickListener extends ImageLabel1ClickListener {

    ImageLabel4ClickListener(MovieMakerScreen screen) {
        super(screen);
    }
}
