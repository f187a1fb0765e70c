/*
 * Builds an ad bar with an icon beside a relative block. Inside that block, the message sits at
 * the top left, an install-reward label at the right and a secondary message along the bottom.
 * Unlike AdLayoutWithImageDownload, the whole view tree is built and attached once in the
 * constructor, so setResponseBean only decodes the picture and sets text and spans on the existing
 * views.
 */
package com.evteria.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.data.model.AdModel;
import com.evteria.utils.EvteRiaUtil;

public class AdLayoutWithImageDownloadNew extends AdLayout{

	private Bitmap bitmap ;
	private ImageView iconView;
	private LinearLayout rootLayout;
	private TextView messageView,integralView  , subMessageView;
	/**
	 * A three-character prefix and a one-character suffix wrap the integral value; the span
	 * offsets in setResponseBean depend on these lengths.
	 */
	private  final String LABS[] = {"安装送","分"," "};
	
	public AdLayoutWithImageDownloadNew(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context ctx){
		
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
		rootLayout = new LinearLayout(ctx);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setLayoutParams(rootParams);
			
 		RelativeLayout.LayoutParams ivParams = new  RelativeLayout.LayoutParams(40, LayoutParams.WRAP_CONTENT);
		ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconView = new ImageView(ctx); 
		iconView.setPadding(1, 4, 1, 0);
		
		RelativeLayout messageLayout = new RelativeLayout(ctx);
		// The same msgParams object serves messageLayout itself and messageView inside it, so both
		// get the 50-pixel height and the left-parent rule.
		RelativeLayout.LayoutParams msgParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50);
		msgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		messageLayout.setLayoutParams(msgParams);
		
		
		
		messageView = new TextView(ctx) ;
		messageView.setPadding(3, 0, 0, 1);
		messageView.setLines(1);
		messageLayout.addView(messageView, msgParams);
		
		RelativeLayout.LayoutParams iParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Inside messageLayout, the label is pinned to the right edge and the secondary message to
		// the bottom edge; the message has a left rule but none for top or bottom, so it stays at
		// the top left.
		iParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		integralView = new TextView(ctx); 
	
		messageLayout.addView(integralView,iParams);
		
		
		RelativeLayout.LayoutParams sParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		subMessageView = new TextView(ctx);
		subMessageView.setPadding(3,  0, 0, 1);
		
		subMessageView.setLines(1);
		messageLayout.addView(subMessageView,sParams);

		rootLayout.addView(iconView,ivParams);
		rootLayout.addView(messageLayout);
	
		this.addView(rootLayout);
	}

	@Override
	public void setResponseBean(AdModel adModel) { 
		
		this.adModel = adModel; 
		
		bitmap = EvteRiaUtil.getBitmapFromByte(adModel.getPicdata());
		// If the bytes do not decode, the icon keeps any image set by an earlier call.
		if(bitmap != null){
			iconView.setImageBitmap(bitmap);
		}
		
		messageView.setText(adModel.getMessage());
		messageView.setTextColor(Color.YELLOW); 
		
		String integralStr = LABS[0] + adModel.getIntegral() +LABS[1] ;
		String integralText  = "";
		if( ! adModel.getIntegral().equals("")){
			integralText = integralStr ; 
		}
		SpannableString msp = new SpannableString(integralText);
		int integralStrLen = integralStr.length();
	 
		// With an empty integral the label is cleared.
		if( ! adModel.getIntegral().equals("")){
			// For example, integral "8" gives a 5-character string: 0–3 is the white prefix, 3–4
			// the red bold number and 4–5 the white suffix.
			msp.setSpan(new ForegroundColorSpan(Color.WHITE),0,3,
		        	 Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			msp.setSpan(new ForegroundColorSpan(Color.RED),3,integralStrLen -1 ,
			        	 Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			msp.setSpan(new StyleSpan(Typeface.BOLD), 3, integralStrLen -1 ,
	           		 Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(Color.WHITE),integralStrLen -1,integralStrLen,
		        	 Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		} 
		integralView.setText(msp); 
	
	
		// getMessage2 is colored white over its full length; the secondary view gets no text color
		// of its own here.
		SpannableString msp2 = new SpannableString(adModel.getMessage2());
		msp2.setSpan(new ForegroundColorSpan(Color.WHITE),0,adModel.getMessage2().length(),
	        	 Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		subMessageView.setText(msp2);
		
	}

	public void setBackColor(int color)
	{	
		this.setBackgroundColor(color);
	}
}
