/*
 * Builds a relative ad bar with a square logo on the left, a short tag label on the right and the
 * ad message filling the space between them. The constructors create the views and place them
 * using fixed ids 1 (logo), 2 (message) and 3 (tag), which the RIGHT_OF and LEFT_OF rules refer
 * to. setResponseBean later sets the background image, the logo bitmap, the message text and the
 * tag, and starts an animation on the message.
 */
package com.evteria.ui.factory;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.data.model.AdModel;
import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.anim.AnimationFactory;

/**
 * create imgae and text view of style
 * 
 * */

public class AdLayoutWithLogoMessage extends AdLayout {

	private ImageView logoView;
	private TextView messageView, tipView;
	private RelativeLayout.LayoutParams layoutParams;
	private Bitmap bitmap ;
	
	public AdLayoutWithLogoMessage(Context context) {
		super(context);
		initViews(context);
		initLayout(context);
	}
	
	public AdLayoutWithLogoMessage(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews(context);
        initLayout(context);
    }

	private void initViews(Context ctx){
		
		Log.d("iLayout", "initialVar");
		logoView = new ImageView(ctx);
		logoView.setId(1);
		messageView = new TextView(ctx);
		messageView.setGravity(Gravity.CENTER);
		messageView.setId(2);
		tipView = new TextView(ctx);
		tipView.setGravity(Gravity.CENTER);
		tipView.setId(3);
	}
	
	private void initLayout(Context ctx){

		Log.d("iLayout", "setLayout");
		// The logo is a 50-dp square converted to pixels for the screen density, while its margins
		// and the 16-pixel tag width below are raw pixels.
		int width = EvteRiaUtil.dip2px(ctx, 50);
		layoutParams = new RelativeLayout.LayoutParams(width, width);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.bottomMargin = 4;
		layoutParams.topMargin = 5;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
		logoView.setLayoutParams(layoutParams);
		addView(logoView);

		layoutParams = new RelativeLayout.LayoutParams(16, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		layoutParams.rightMargin = 15;
		tipView.setLayoutParams(layoutParams);
		addView(tipView);
		
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		messageParams.topMargin = 5;
		messageParams.bottomMargin = 4;
		messageParams.rightMargin = 4;
		// The message sits right of the logo (id 1) and left of the tag (id 3), so its width is
		// whatever the two leave over.
		messageParams.addRule(RelativeLayout.LEFT_OF,3);
		messageParams.addRule(RelativeLayout.RIGHT_OF,1);
		messageView.setLayoutParams(messageParams);
		addView(messageView);
	}
	
	@Override
	public void setResponseBean(AdModel adModel){
		this.adModel = adModel;
		Log.d("iLayout", "setResponseBean");
		this.setBackgroundDrawable(getBg());
		bitmap = EvteRiaUtil.getBitmapFromByte(adModel.getPicdata());
		// When the picture bytes do not decode, the logo keeps whatever image it had before.
		if(bitmap != null){
			logoView.setImageBitmap(bitmap);
		}
		messageView.setText(adModel.getMessage());
		messageView.setTextSize(15);
		messageView.getPaint().setFakeBoldText(true);
		// A new animation from AnimationFactory is started on every call, replacing any animation
		// still running on the message.
		Animation an = AnimationFactory.createAnimation();	
		messageView.startAnimation(an);
		tipView.setText("示例");
	}
	
	 public Drawable getBg()  {  
	    	Drawable d = null;  
	    	// bg5.png resolves relative to this class's package. Any exception while opening,
	    	// decoding or closing is swallowed and null is returned, which leaves the bar with no
	    	// background drawable.
	    	try (InputStream in = getClass().getResourceAsStream("bg5.png")) { 
	            Bitmap bm = BitmapFactory.decodeStream(in);
	            d = new BitmapDrawable(bm);
	    	}catch (Exception e) {
	    		
	    	}
	    	return d;
	    } 
	 
	 @Override
	 public void free()
	 {
	 }
	 
	 public void setBackColor(int color)
	 {	
		 this.setBackgroundColor(color);
	 }
}
