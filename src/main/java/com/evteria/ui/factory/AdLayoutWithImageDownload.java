/*
 * Builds a 50-pixel-high horizontal ad bar with an icon on the left and a two-row text column on
 * the right. The first row holds the ad message and an install-reward label, and the second row
 * holds a secondary message. The constructor only creates the views. setResponseBean sizes them
 * from AdView.windowWidth, attaches them to this layout and fills them from the AdModel, so the
 * bar shows nothing until it has run. The message width is whatever the window leaves after the
 * icon, the measured label and a fixed gap.
 */
package com.evteria.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.data.model.AdModel;
import com.evteria.ui.AdView;
import com.evteria.utils.EvteRiaUtil;

public class AdLayoutWithImageDownload extends AdLayout{
	private Bitmap bitmap ;
	private ImageView iconView;
	private LinearLayout  mainLayout,messageRow;  
	private TextView messageView,integralView  , subMessageView;
	private RelativeLayout.LayoutParams mainParams, iconParams , columnParams;
	private LinearLayout textLayout;
	/**
	 * LABS[0] is a three-character prefix and LABS[1] a one-character suffix placed around the
	 * integral value; the span offsets in setResponseBean depend on exactly these lengths.
	 */
	private final String LABS[] = {"安装送","分"," "};
	private int contentWidth = 0,margin = 40;
	public AdLayoutWithImageDownload(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context ctx){
		mainLayout = new LinearLayout(ctx);
		textLayout =new LinearLayout(ctx);
		messageRow =new LinearLayout(ctx);
 
		iconView = new ImageView(ctx); 
		
		messageView = new TextView(ctx) ;
		integralView = new TextView(ctx); 
		
		subMessageView = new TextView(ctx);
	}
 

	@Override
	public void setResponseBean(AdModel adModel) { 
		this.adModel = adModel; 
		
		margin = 40;
		// contentWidth is the window width less the 40-pixel margin, e.g. 480 - 40 = 440. A single
		// columnParams object with this width is handed to both textLayout and messageRow.
		contentWidth = AdView.windowWidth - margin ; 
	    mainParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50); 
	    iconParams = new  RelativeLayout.LayoutParams(40, 40);
	    columnParams = new RelativeLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT); 
		
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setLayoutParams(mainParams); 
		mainLayout.setGravity(Gravity.CENTER);
		 
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(columnParams); 
		
		messageRow.setOrientation(LinearLayout.HORIZONTAL);
		messageRow.setLayoutParams(columnParams);
		 
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setPadding(1, 4, 1, 0);
		iconView.setLayoutParams(iconParams); 
		
		messageView.setLines(1);
		subMessageView.setTextColor(0x999999);
		subMessageView.setLines(1);
		
		mainLayout.addView(iconView); 
		textLayout.addView(messageRow);
		textLayout.addView(subMessageView);
		
		messageRow.addView(messageView);
		messageRow.addView(integralView);
		
		mainLayout.addView(textLayout);
		
		// The bar background is a vertical gradient from gray at the top to a darker gray at the
		// bottom.
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM,new int []{Color.GRAY, 0xFF333333});
		mainLayout.setBackgroundDrawable(grad);
		this.addView(mainLayout); 
	
		
		// Icon width assumed when the picture cannot be decoded. Otherwise it is the icon slot's
		// width, to which the bitmap is scaled.
		int width = 30 ;
		
		String integralStr = LABS[0] + adModel.getIntegral() +LABS[1] ;
		String messageStr = adModel.getMessage() ;
		
		String integralText  = "";
		if( ! adModel.getIntegral().equals("")){
			integralText = integralStr ; 
		}
		
		bitmap = EvteRiaUtil.getBitmapFromByte(adModel.getPicdata());
		if(bitmap != null){
			iconView.setImageBitmap(bitmap);
			width = iconParams.width ;
		}
		float fontWidth  = 0;
		
		// The message width depends on the window class. At 480 or wider, the label is measured at
		// size 22 and 20 pixels are kept free, e.g. 480 - 40 - 110 - 20 = 310 for a decoded icon
		// and a 110-pixel label. From 320 to 479, it is size 19 with 10 pixels kept free. Below
		// 320, no padding or width is set and fontWidth stays 0, so the label view ends up 5
		// pixels wide.
		if(AdView.windowWidth >= 480 ){
			messageView.setPadding(4, -2, 2, -3);
			integralView.setPadding(4, -2, 2, -3);
			subMessageView.setPadding(4, -5, 2, -4);
			
			fontWidth = (int)EvteRiaUtil.getFontWidth(integralStr,22);
			messageView.setWidth(AdView.windowWidth-width-(int)fontWidth -20);
		
		}else if(AdView.windowWidth >=320){
			messageView.setPadding(4, 0, 2, 0);
			integralView.setPadding(4, 0, 2, 0);
			subMessageView.setPadding(4, 1, 2, 1);
			
			fontWidth = (int)EvteRiaUtil.getFontWidth(integralStr,19);
			messageView.setWidth(AdView.windowWidth-width-(int)fontWidth -10);
				
		}
		messageView.setText(messageStr);
		messageView.setTextColor(Color.YELLOW); 
		
		SpannableString msp = new SpannableString(integralText);
		int integralStrLen = integralStr.length();
		int charLen = adModel.getIntegral().length() ;
		// The spans split the label at fixed offsets. For integral "50" the string is 6 characters
		// long, so 0–3 (the prefix) is white, 3–5 (the number) is red and bold, and 5–6 (the
		// suffix) is white. With an empty integral no span is set and the label text is empty.
		if(charLen > 0){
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
		integralView.setWidth( (int)fontWidth +5);
		
		SpannableString msp2 = new SpannableString(adModel.getMessage2());
		msp2.setSpan(new ForegroundColorSpan(Color.WHITE),0,adModel.getMessage2().length(),
	        	 Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		subMessageView.setText(msp2);
		
	}

	@Override
	public void free() {
	}
	
	public void setBackColor(int color)
	{	
		this.setBackgroundColor(color);
	}


}
