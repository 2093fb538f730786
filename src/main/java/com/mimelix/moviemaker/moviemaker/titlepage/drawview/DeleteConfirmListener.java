package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.DialogInterface;

/**
 * Removes the sticker the user confirmed to delete and redraws.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final DrawView view;
	final TextSticker sticker;

	DeleteConfirmListener(DrawView view, TextSticker sticker)
	{
		this.view = view;
		this.sticker = sticker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		view.images.remove(sticker);
		view.invalidate();
	}
}
