/*
 * Fragment with no members of its own; all of its behavior comes from BaseFragment.
 */
package com.torrelix.xhsjphone.fragment;

public class CommentFragment extends BaseFragment{
}
