/*
 * Holds the drawable resource ids of one quiz question and its six answer images, in the order
 * given to the constructor. Each getter resolves its id through the given context's resources each
 * time it is called, so the object keeps ids only and no loaded images.
 */
package com.welvevan.geniusgame;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QI_object {
	/**
	 * element is the question image, and ans1 to ans6 are the answer images in typed-array order.
	 */
	public  int element,ans1,ans2,ans3,ans4,ans5,ans6;
	
	public QI_object(int i_immagine,int ans_1,int ans_2,int ans_3,int a4,int a5,int a6){
		this.element=i_immagine;
		this.ans1=ans_1;
		this.ans2=ans_2;
		this.ans3=ans_3;
		this.ans4=a4;
		this.ans5=a5;
		this.ans6=a6;
				
	}
	
	public Drawable getImageQuiz(Context context) {
		return context.getResources().getDrawable(this.element);
	}
	public Drawable getImageAns1(Context context) {
		return context.getResources().getDrawable(this.ans1);
	}
	
	public Drawable getImageAns2(Context context) {
		return context.getResources().getDrawable(this.ans2);
	}
	public Drawable getImageAns3(Context context) {
		return context.getResources().getDrawable(this.ans3);
	}
	
	public Drawable getImageAns4(Context context) {
		return context.getResources().getDrawable(this.ans4);
	}
	
	public Drawable getImageAns5(Context context) {
		return context.getResources().getDrawable(this.ans5);
	}
	
	public Drawable getImageAns6(Context context) {
		return context.getResources().getDrawable(this.ans6);
	}
	

}
