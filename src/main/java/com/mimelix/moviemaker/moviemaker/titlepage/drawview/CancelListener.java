package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.DialogInterface;

/**
 * Keeps the sticker: the dialog is just closed.
 */
class CancelListener implements DialogInterface.OnClickListener
{
	CancelListener(DrawView view)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
