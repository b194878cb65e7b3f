/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: a solid placeholder with the word "Ad". A load always succeeds. */
public class AdView extends FrameLayout {

	private AdListener listener;
	private AdRequest peticion;

	public AdView(Context contexto) {
		super(contexto);
		setBackgroundColor(Color.rgb(255, 204, 0));
		TextView texto = new TextView(contexto);
		texto.setText("Ad");
		texto.setTextColor(Color.BLACK);
		texto.setGravity(Gravity.CENTER);
		addView(texto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Ignored, so a load works without a unit id or size; the SDK throws on loadAd when either is
	 * unset.
	 */
	public void setAdUnitId(String id) {}

	public void setAdSize(AdSize tamano) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports the load later, on the main thread, as the listener may be set after this call. */
	public void loadAd(AdRequest peticion) {
		this.peticion = peticion;
		// Never fetches and never fails, unlike the SDK.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	/** True when the last request asked for a collapsible banner. */
	public boolean isCollapsible() {
		return peticion != null && peticion.extras.containsKey("collapsible");
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
