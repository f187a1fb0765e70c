/*
 * Fills the whole ad bar with one picture: either an animated GIF played by GifView or a decoded
 * bitmap in an ImageView, both stretched to full size with FIT_XY. setResponseBean picks the view
 * from the ending of the picture URL and attaches it. free and onStopGifPlay act only on the GIF
 * view.
 */
package com.evteria.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.evteria.data.model.AdModel;
import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.gif.GifView;

/**
 * 一张图片占据广告条
 */
public class AdLayoutWithOnlyPic extends AdLayout{

	private ImageView picView; //广告图片相关
	private GifView gifView;  //动画
	private RelativeLayout.LayoutParams layoutParams; 	
	private Bitmap bitmap ;
	
	/**
	 * 建立只有一张图片的布局
	 */
	public AdLayoutWithOnlyPic(Context context){
		super(context);
		initViews(context);
	}
	
	public AdLayoutWithOnlyPic(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews(context);
    }
	
	/** 
	 * 初始化控件
	 * @param context 上下文对象
	 */
	private void initViews(Context context){
		picView=new ImageView(context);
		if(gifView==null)
		 gifView = new GifView(context);
		// One fill-parent layoutParams object is shared by whichever view setResponseBean
		// attaches.
		layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT); 
		
		picView.setScaleType(ScaleType.FIT_XY);	
		gifView.setScaleType(ScaleType.FIT_XY);
	}
	
	/**
	 * 保存本地广告实体对象
	 */
	@Override
	public void setResponseBean(AdModel adModel){
		this.adModel = adModel; 
         
		// The choice rests on the URL suffix, not on the bytes: "a.gif" goes to gifView and
		// "a.png" to picView, and the chosen view is attached on each call.
		if(adModel.getPicurl().endsWith("gif")){
             gifView.setGifImage(adModel.getPicdata());
             addView(gifView, layoutParams); 
			 
		}else {
			bitmap = EvteRiaUtil.getBitmapFromByte(adModel.getPicdata());
			picView.setImageBitmap(bitmap);
			addView(picView, layoutParams); 
		}
	}

	@Override
	public void free()
	{
		gifView.release() ;
	}
    
	/**
	 * 停止gif播放
	 */
	public void onStopGifPlay(){
		if(gifView != null)
			gifView.setPlaying(false);
	}
	 public void setBackColor(int color)
	 {	
		 this.setBackgroundColor(color);
	 }
	 
}
