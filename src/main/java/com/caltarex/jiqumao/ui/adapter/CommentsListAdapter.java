/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.caltarex.jiqumao.ui.adapter;

public class CommentsListAdapter  {
}
