/*
 * Base class for interstitial ad helpers that run a caller's pending action at a moment set by the
 * subclass through getState. showAd stores the action and runs it at once for BEFORE_SHOW, then
 * loads the ad and runs it if loading failed or the timing is AFTER_SHOW. Otherwise onAdClosed
 * runs it for ON_CLOSE or ON_CLOSE_OR_FAIL, and onAdFailed runs it only for ON_CLOSE_OR_FAIL.
 * AdManager.onInterstitialFinished is notified along these paths.
 */
package com.mivorio.dev623844.app743213;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	private Runnable runnable;
	boolean enabled = true;

	public final boolean showAd(Runnable runnable) {
		this.runnable = runnable;
		if (getState() == ActionTiming.BEFORE_SHOW) {
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		boolean loaded = loadAd();
		// A failed load runs the action now, because it no longer waits on a close or fail
		// callback.
		if (!loaded || getState() == ActionTiming.AFTER_SHOW) {
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		return loaded;
	}

	/**
	 * Clearing the field after the run means the action runs at most once per showAd, even when
	 * several paths reach this method.
	 */
	private void runPendingAction() {
		if (runnable != null) {
			runnable.run();
			runnable = null;
		}
	}

	protected final void onAdClosed() {
		int state = getState();
		if (state == ActionTiming.ON_CLOSE || state == ActionTiming.ON_CLOSE_OR_FAIL)
			runPendingAction();

		AdManager.onInterstitialFinished();
	}

	protected final void onAdFailed() {
		int state = getState();
		if (state == ActionTiming.ON_CLOSE_OR_FAIL)
			runPendingAction();

		AdManager.onInterstitialFinished();
	}

	protected abstract int getState();
	protected abstract boolean isLoaded();
	protected abstract boolean loadAd();
	protected abstract void destroyAd();
	protected abstract boolean isReady();
	protected abstract boolean canShowFor(Activity activity);
	protected void onBeforeShow() {}

	public String getPlacementId() {
		return "developer_forgot_about_this_one";
	}

	protected void onActivityResumed(Activity activity) {
	}

	protected void onActivityPaused(Activity activity) {
	}

	/**
	 * When the reported state is Paused and audioPending is set, stores the intent's AudioItem
	 * extra in lastAudioItem and clears the flag; every other state returns without effect.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			AudioService.State state;

			if (intent != null) {
				if ("".equals(intent.getAction())) {
					String currentState = intent.getStringExtra("");
					state = AudioService.State.valueOf(currentState);
					switch (state) {
						case Preparing:
							return;

						default:
						case Stopped:
							return;

						case Playing:
							return;

						case Paused:
							if (audioPending)
							{
								lastAudioItem = (AudioItem)intent.getParcelableExtra("");
								audioPending = false;
							}
							break;
					}
				}
			}

			return;
		}
	}

	/**
	 * Static fields shared by all helpers and by the receiver, which reads and updates
	 * audioPending and lastAudioItem.
	 */
	static Context appContext;
	static AudioItem lastAudioItem;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;
	static boolean audioPending;
}
