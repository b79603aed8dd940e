/*
 * Shows an elapsed minutes-and-seconds count as label text, advanced by a Swing timer that fires
 * once per tick. Each firing adds one second to elapsedSeconds, and setTimeInSeconds, resetElapsed
 * and the tick all reformat the text through updateLabel, while startTimer and stopTimer only
 * control the timer.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.util.FlowState;
import com.nokia.widgets.LabelTypes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

public class ElapsedTimeLabel extends FieldLabel implements ActionListener
{

	protected static final int tickMillis = 1000;

	protected Timer timer;
	protected long elapsedSeconds;

	private static final String timeFormat;

	public ElapsedTimeLabel()
	{
		setLabelType(LabelTypes.ELAPSED_TIME);
		timer = new Timer(tickMillis, this);
		updateLabel();
	}

	public void setTimeInSeconds(long seconds)
	{
		elapsedSeconds = seconds;
		updateLabel();
	}

	public void resetAndStart()
	{
		resetElapsed();
		startTimer();
	}

	public void startTimer()
	{
		// restart also resets the delay, so on a running timer the next tick comes a full tick
		// after this call.
		timer.restart();
	}

	public void stopTimer()
	{
		timer.stop();
	}

	public void resetElapsed()
	{
		elapsedSeconds = 0;
		updateLabel();
	}

	protected void updateLabel()
	{
		int counter = FieldLabel.flowCounter;
		long elapsedMillis = elapsedSeconds * 1000;
		long min = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
		long sec = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
		// Subtracting the whole minutes leaves the remainder: 125 seconds gives 2 minutes, then
		// 125 - 120 = 5 seconds.
		sec -= TimeUnit.MINUTES.toSeconds(min);
		setText(String.format(timeFormat, min, sec));
		// The shared FieldLabel.flowCounter is bumped on every update only while FlowState.mode is
		// nonzero.
		if (FlowState.mode != 0)
		{
			counter++;
			FieldLabel.flowCounter = counter;
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		elapsedSeconds++;
		updateLabel();
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 108;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		timeFormat = decode("");
	}
}
