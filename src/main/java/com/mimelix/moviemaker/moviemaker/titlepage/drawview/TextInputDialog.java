package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mimelix.moviemaker.moviemaker.titlepage.CreateTitleScreen;

/**
 * Asks for the title text as soon as it is created. OK stores a non-empty text as the default
 * text and has the screen insert it; an empty text and Cancel add nothing.
 */
public class TextInputDialog implements DialogInterface.OnClickListener
{
	private final CreateTitleScreen screen;
	private final EditText input;

	public TextInputDialog(CreateTitleScreen screen)
	{
		this.screen = screen;
		input = new EditText(screen);
		// The sticker draws a single line.
		input.setSingleLine(true);
		new AlertDialog.Builder(screen)
			.setView(input)
			.setPositiveButton(android.R.string.ok, this)
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String text = input.getText().toString();
		if (!text.isEmpty())
		{
			MovieSettings.setDefaultText(screen, text);
			screen.insertTitleText();
		}
	}
}
