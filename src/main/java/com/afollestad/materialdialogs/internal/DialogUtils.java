/*
 * Reads values from the context's theme for the dialog library and adds small color, view and
 * keyboard helpers. Each resolve method obtains a one-attribute TypedArray, reads index 0 with a
 * fallback and recycles the array in a finally block, so the array is released even when a read
 * throws. Action text colors go from resolveActionTextColorStateList to getActionTextStateList,
 * which builds a disabled/enabled pair from one color. Showing the keyboard is posted to the input
 * field so it runs later on that view's queue, while hiding it runs at once.
 */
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

public class DialogUtils {

   /**
    * Scales only the alpha channel and keeps red, green and blue as they are; e.g. alpha 255 with
    * amount 0.4 gives round(102.0) = 102. Keeping amount within 0..1 keeps the result within
    * 0..255.
    */
   public static int adjustAlpha(int color, float amount) {
      return Color.argb(Math.round(Color.alpha(color) * amount), Color.red(color), Color.green(color), Color.blue(color));
   }

   public static int resolveColor(Context context, int attr) {
      return resolveColor(context, attr, 0);
   }

   /**
    * Returns defaultValue when the theme does not define attr; the two-argument overload passes 0,
    * which as a color int is fully transparent black.
    */
   public static int resolveColor(Context context, int attr, int defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
      try {
         return a.getColor(0, defaultValue);
      } finally {
         a.recycle();
      }
   }

   public static ColorStateList resolveActionTextColorStateList(Context context, int attr, ColorStateList defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
      try {
         TypedValue value = a.peekValue(0);
         // peekValue is null when the theme has no value for attr, so the caller's default is
         // used.
         if(value == null) {
            return defaultValue;
         }
         // raw color int types are turned into an enabled/disabled state list
         if(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return getActionTextStateList(context, value.data);
         }
         // Otherwise the value is a reference, such as a color state list resource, and
         // getColorStateList resolves it; a null result falls through to the default.
         ColorStateList stateList = a.getColorStateList(0);
         if(stateList != null) {
            return stateList;
         }
         return defaultValue;
      } finally {
         a.recycle();
      }
   }

   public static int getColor(Context context, int color) {
      // Context.getColor(int) exists from API 23, so up to API 22 (LOLLIPOP_MR1) the Resources
      // method is used instead.
      return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1?context.getResources().getColor(color):context.getColor(color);
   }

   /**
    * With resolveRefs true, a string reference is followed; the result is null when the attribute
    * is absent, and the cast throws ClassCastException if tv.string is a CharSequence other than
    * String, such as styled text.
    */
   public static String resolveString(Context context, int attr) {
      TypedValue tv = new TypedValue();
      context.getTheme().resolveAttribute(attr, tv, true);
      return (String)tv.string;
   }

   /**
    * Maps gravity to the integers that resolveGravityEnum reads back: START 0, CENTER 1, END 2.
    */
   private static int gravityEnumToAttrInt(GravityEnum gravity) {
      switch(gravity) {
      case CENTER:
         return 1;
      case END:
         return 2;
      default:
         return 0;
      }
   }

   public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum defaultGravity) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      try {
         // The default is converted to its int so an unset attribute round-trips to
         // defaultGravity; any other int falls to START.
         switch(a.getInt(0, gravityEnumToAttrInt(defaultGravity))) {
         case 1:
            return GravityEnum.CENTER;
         case 2:
            return GravityEnum.END;
         default:
            return GravityEnum.START;
         }
      } finally {
         a.recycle();
      }
   }

   public static Drawable resolveDrawable(Context context, int attr) {
      return resolveDrawable(context, attr, null);
   }

   /**
    * When no drawable resolves, defaultValue is returned; if that is also null, the null drawable
    * is returned, so both branches yield null in that case.
    */
   private static Drawable resolveDrawable(Context context, int attr, Drawable defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      try {
         Drawable drawable = a.getDrawable(0);
         if(drawable != null || defaultValue == null) {
            return drawable;
         }

         return defaultValue;
      } finally {
         a.recycle();
      }
   }

   public static int resolveDimension(Context context, int attr) {
      return resolveDimension(context, attr, -1);
   }

   /**
    * The -1 from the public overload signals an unset or non-dimension attribute;
    * getDimensionPixelSize converts the dimension to whole pixels.
    */
   private static int resolveDimension(Context context, int attr, int defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      try {
         return a.getDimensionPixelSize(0, defaultValue);
      } finally {
         a.recycle();
      }
   }

   public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
      TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});

      try {
         return a.getBoolean(0, defaultValue);
      } finally {
         a.recycle();
      }
   }

   public static boolean resolveBoolean(Context context, int attr) {
      return resolveBoolean(context, attr, false);
   }

   /**
    * Uses the 0.299/0.587/0.114 luma weights, and darkness is 1 minus luma over 255. E.g. pure red
    * gives 1 - 0.299 = 0.701, which is dark, and pure green gives 0.413, which is light. Alpha is
    * ignored.
    */
   public static boolean isColorDark(int color) {
      double darkness = 1.0D - (0.299D * Color.red(color) + 0.587D * Color.green(color) + 0.114D * Color.blue(color)) / 255.0D;
      return darkness >= 0.5D;
   }

   public static void setBackgroundCompat(View view, Drawable drawable) {
      // setBackground exists from API 16 (JELLY_BEAN), so older devices use setBackgroundDrawable.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
         view.setBackgroundDrawable(drawable);
      } else {
         view.setBackground(drawable);
      }

   }

   public static void showKeyboard(DialogInterface dialog, MaterialDialog.Builder builder) {
      // The cast is unchecked, so dialog must be a MaterialDialog; with no input field nothing
      // happens.
      MaterialDialog d = (MaterialDialog)dialog;
      if(d.getInputEditText() != null) {
         // Posting defers focus and showSoftInput until the view's message queue runs the task.
         d.getInputEditText().post(new ShowKeyboardTask(d, builder));
      }

   }

   public static void hideKeyboard(DialogInterface dialog, MaterialDialog.Builder builder) {
      MaterialDialog d = (MaterialDialog)dialog;
      if(d.getInputEditText() != null) {
         // The input method service comes from the builder's context, and the input field's window
         // token identifies which window's keyboard to hide.
         InputMethodManager imm = (InputMethodManager)builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         if(imm != null) {
            imm.hideSoftInputFromWindow(d.getInputEditText().getWindowToken(), 0);
         }
      }

   }

   /**
    * A color of 0 means none was given and is replaced by the theme's textColorPrimary; the
    * disabled state gets the color at 40% of its alpha, e.g. alpha 255 becomes 102.
    */
   public static ColorStateList getActionTextStateList(Context context, int color) {
      int textColorPrimary = resolveColor(context, android.R.attr.textColorPrimary);
      if(color == 0) {
         color = textColorPrimary;
      }

      // Order matters: ColorStateList takes the first state set that matches, so the not-enabled
      // set comes first and the empty set catches every other state.
      int[][] states = new int[][]{{-android.R.attr.state_enabled}, new int[0]};
      int[] colors = new int[]{adjustAlpha(color, 0.4F), color};
      return new ColorStateList(states, colors);
   }

   private static final class ShowKeyboardTask implements Runnable {

      final MaterialDialog dialog;

      final MaterialDialog.Builder builder;

      ShowKeyboardTask(MaterialDialog dialog, MaterialDialog.Builder builder) {
         this.dialog = dialog;
         this.builder = builder;
      }

      @Override
      public void run() {
         // Focus is requested first so the keyboard attaches to this field.
         this.dialog.getInputEditText().requestFocus();
         InputMethodManager inputMethodManager = (InputMethodManager) this.builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.dialog.getInputEditText(), InputMethodManager.SHOW_FORCED);
         }
      }
   }
}
