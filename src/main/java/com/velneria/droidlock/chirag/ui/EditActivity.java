/*
 * Declares an empty Activity with no layout or behavior of its own.
 */
package com.velneria.droidlock.chirag.ui;

import android.app.Activity;

public class EditActivity extends Activity
{
}
