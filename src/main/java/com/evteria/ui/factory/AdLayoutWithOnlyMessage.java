/*
 * Builds a text-only ad bar in which the message fills the width left of a narrow tag label pinned
 * to the right edge. The views are created and attached in the constructors. setResponseBean then
 * sets the background from the bundled bg5.png, the bold 15-sp message with an animation from
 * AnimationFactory, and the tag text.
 */
package com.evteria.ui.factory;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.data.model.AdModel;
import com.evteria.utils.anim.AnimationFactory;

/**
 * 只显示文字的广告条
 */
public class AdLayoutWithOnlyMessage extends AdLayout{
	
	private TextView messageView, tipView; //广告文字 ,右侧的标签文字
	/**
	 * layoutParams is reassigned while the layout is built, and it ends up holding the tag's
	 * parameters.
	 */
	private RelativeLayout.LayoutParams layoutParams;  
	
	public AdLayoutWithOnlyMessage(Context context){
		super(context);
		initViews(context);
		initLayout();
	}

	public AdLayoutWithOnlyMessage(Context context, AttributeSet attributeset)
    { 
        super(context, attributeset); 
        initViews(context);
        initLayout();
    }  
	
	/** 
	 * 初始化控件
	 * @param context 上下文对象
	 */
	private void initViews(Context context){ 
		messageView = new TextView(context); 
		messageView.setGravity(Gravity.CENTER); 
		// Ids 2 and 3 are fixed so the message's LEFT_OF rule can refer to the tag as 3.
		messageView.setId(2); 
		tipView = new TextView(context); 
		tipView.setGravity(Gravity.CENTER); 
		tipView.setId(3);
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout(){ 
		layoutParams = new RelativeLayout.LayoutParams(50, 50); 
		layoutParams.bottomMargin = 4; 
		layoutParams.topMargin = 5; 
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1); 
		
		// The tag is 16 pixels wide, full height and 15 pixels in from the right edge.
		layoutParams = new RelativeLayout.LayoutParams(16, RelativeLayout.LayoutParams.FILL_PARENT); 
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1); 
		layoutParams.rightMargin = 15; 
		tipView.setLayoutParams(layoutParams); 
		addView(tipView); 
		
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT); 
		messageParams.topMargin = 5; 
		messageParams.bottomMargin = 4; 
		messageParams.rightMargin = 4; 
		// The message's right side stops 4 pixels short of the tag's left edge.
		messageParams.addRule(RelativeLayout.LEFT_OF,3); 
		messageParams.addRule(RelativeLayout.RIGHT_OF,1); 
		messageView.setLayoutParams(messageParams); 
		addView(messageView);
	}
	
	/**
	 * 保存本地广告实体对象
	 */
	@Override
	public void  setResponseBean(AdModel adModel){
		this.adModel = adModel;
		// Views are attached only in the constructors, so each call just reloads the background,
		// replaces the texts and restarts the message animation.
		this.setBackgroundDrawable(getBg());
		messageView.setText(adModel.getMessage());
		messageView.setTextSize(15);
		messageView.getPaint().setFakeBoldText(true);
		Animation an = AnimationFactory.createAnimation();	
		messageView.startAnimation(an);
		tipView.setText("示例");
	}
	 
	 public Drawable getBg()  {  
	    	// The name resolves relative to this class's package. Unlike
	    	// AdLayoutWithLogoMessage.getBg, only a failure to close the stream is caught.
	    	Bitmap bm = null;
	    	try (InputStream in = getClass().getResourceAsStream("bg5.png")) {
	    		bm = BitmapFactory.decodeStream(in);
	    	} catch (IOException e) {
	    	}
	    	return new BitmapDrawable(bm);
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
