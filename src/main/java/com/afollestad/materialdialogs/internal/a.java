package com.afollestad.materialdialogs.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class a {

   public static int a(int color, float amount) {
      return Color.argb(Math.round((float)Color.alpha(color) * amount), Color.red(color), Color.green(color), Color.blue(color));
   }

   public static int a(Context context, int attr) {
      return a(context, attr, 0);
   }

   public static int a(Context context, int attr, int defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
      try {
         return a.getColor(0, defaultValue);
      } finally {
         a.recycle();
      }
   }

   public static ColorStateList a(Context context, int attr, ColorStateList defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
      try {
         TypedValue value = a.peekValue(0);
         if(value == null) {
            return defaultValue;
         }
         // raw color int types (28..31) are turned into an enabled/disabled state list
         if(value.type >= 28 && value.type <= 31) {
            return g(context, value.data);
         }
         ColorStateList stateList = a.getColorStateList(0);
         if(stateList != null) {
            return stateList;
         }
         return defaultValue;
      } finally {
         a.recycle();
      }
   }

   public static int b(Context context, int color) {
      return Build.VERSION.SDK_INT <= 22?context.getResources().getColor(color):context.getColor(color);
   }

   public static String c(Context context, int attr) {
      TypedValue tv = new TypedValue();
      context.getTheme().resolveAttribute(attr, tv, true);
      return (String)tv.string;
   }

   private static int a(GravityEnum gravity) {
      switch(gravity) {
      case CENTER:
         return 1;
      case END:
         return 2;
      default:
         return 0;
      }
   }

   public static GravityEnum a(Context context, int attr, GravityEnum defaultGravity) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      GravityEnum result;
      try {
         switch(a.getInt(0, a(defaultGravity))) {
         case 1:
            result = GravityEnum.CENTER;
            return result;
         case 2:
            result = GravityEnum.END;
            return result;
         default:
            result = GravityEnum.START;
         }
      } finally {
         a.recycle();
      }

      return result;
   }

   public static Drawable d(Context context, int attr) {
      return a(context, attr, (Drawable)null);
   }

   private static Drawable a(Context context, int attr, Drawable defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      Drawable result;
      try {
         Drawable popupBackground = a.getDrawable(0);
         if(popupBackground != null || defaultValue == null) {
            result = popupBackground;
            return result;
         }

         result = defaultValue;
      } finally {
         a.recycle();
      }

      return result;
   }

   public static int e(Context context, int attr) {
      return b(context, attr, -1);
   }

   private static int b(Context context, int attr, int defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      int result;
      try {
         result = a.getDimensionPixelSize(0, defaultValue);
      } finally {
         a.recycle();
      }

      return result;
   }

   public static boolean a(Context context, int attr, boolean defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      boolean result;
      try {
         result = a.getBoolean(0, defaultValue);
      } finally {
         a.recycle();
      }

      return result;
   }

   public static boolean f(Context context, int attr) {
      return a(context, attr, false);
   }

   public static boolean a(int color) {
      double darkness = 1.0D - (0.299D * (double)Color.red(color) + 0.587D * (double)Color.green(color) + 0.114D * (double)Color.blue(color)) / 255.0D;
      return darkness >= 0.5D;
   }

   public static void a(View view, Drawable drawable) {
      if(Build.VERSION.SDK_INT < 16) {
         view.setBackgroundDrawable(drawable);
      } else {
         view.setBackground(drawable);
      }

   }

   public static void a(DialogInterface dialog, MaterialDialog.Builder inputCallback) {
      MaterialDialog d = (MaterialDialog)dialog;
      if(d.getInputEditText() != null) {
         d.getInputEditText().post(new a$1(d, inputCallback));
      }

   }

   public static void b(DialogInterface dialog, MaterialDialog.Builder inputCallback) {
      MaterialDialog d = (MaterialDialog)dialog;
      if(d.getInputEditText() != null) {
         InputMethodManager imm = (InputMethodManager)inputCallback.getContext().getSystemService("input_method");
         if(imm != null) {
            imm.hideSoftInputFromWindow(d.getInputEditText().getWindowToken(), 0);
         }
      }

   }

   public static ColorStateList g(Context context, int color) {
      ColorStateList colorStateList = null;
      int textColorPrimary = a(context, android.R.attr.textColorPrimary);
      if(color == 0) {
         color = textColorPrimary;
      }

      int[][] states = new int[][]{{-android.R.attr.state_enabled}, new int[0]};
      int[] colors = new int[]{a(color, 0.4F), color};
      colorStateList = new ColorStateList(states, colors);
      return colorStateList;
   }
}
