/*
 * Runs a four-step hand-edit tutorial made of four guide views in one inflated layout, shown one
 * after another. Steps 1 and 2 advance through the next_1 and next_2 buttons, and step 3 (a
 * KeyboardAliasGuide in picture mode) advances through its own next-step callback. The "i know"
 * button ends the tutorial. If the fragment was created with the "editGuide" argument, that button
 * also clears the first-edit flag in the local or regular preference store. It then hides step 4
 * and notifies guideExitListener. The root view is cached, so later onCreateView calls reuse it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener

class KeyboardHandEditGuideFragment: Fragment(), View.OnClickListener {
    companion object {
        /**
         * Bundle key under which newInstance stores the argument that onClick checks.
         */
        private const val EDIT_ARG_TAG = "editArgTag"
        @JvmStatic
        fun newInstance(arg: String): KeyboardHandEditGuideFragment {
            // onClick reads arguments with !!, so the "i know" click throws unless the fragment
            // was built here or otherwise given arguments.
            val args = Bundle()
            args.putString(EDIT_ARG_TAG, arg)
            val fragment = KeyboardHandEditGuideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Cached root view; because it is kept across onCreateView calls, the current tutorial step
     * survives view recreation.
     */
    private var mContentView: View? = null
    private lateinit var mGuideView1: View
    private lateinit var mGuideView2: View
    private lateinit var mGuideView3: KeyboardAliasGuide
    private lateinit var mGuideView4: View
    var guideExitListener: IGuideExitListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates and wires the views; later calls return the same tree.
        if (mContentView == null) {
            mContentView =
                inflater.inflate(R.layout.dl_gkeyboard_hand_edit_course, container, false)
            initView()
        } else {
            // A view that still has a parent cannot be added to a new one (Android throws
            // IllegalStateException), so it is detached first.
            if (mContentView!!.parent != null) {
                val parent = mContentView!!.parent as ViewGroup
                parent.removeView(mContentView)
            }
        }
        return mContentView
    }

    private fun initView() {
        // Only step 1 is made visible here; the other steps keep the visibility given by the
        // layout until a click changes it.
        mGuideView1 = mContentView!!.findViewById(R.id.hand_edit_course_1)
        mGuideView1.visibility = View.VISIBLE
        // Steps 1, 2 and 4 show the handle content and hide the edit content.
        mGuideView1.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        mGuideView1.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE
        mGuideView2 = mContentView!!.findViewById(R.id.hand_edit_course_2)
        mGuideView2.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        mGuideView2.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE

        mGuideView3 = mContentView!!.findViewById(R.id.hand_edit_course_3)
        mGuideView3.setAliasType(0, childFragmentManager)
        // The callback refers to mGuideView4 before it is assigned below. This works because the
        // callback runs only on a click, after initView has finished.
        mGuideView3.listener = object : KeyboardAliasGuide.OnNextStepListener {
            override fun onNext() {
                mGuideView3.visibility = View.GONE
                mGuideView4.visibility = View.VISIBLE
            }
        }

        mGuideView4 = mContentView!!.findViewById(R.id.hand_edit_course_4)
        mGuideView4.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        mGuideView4.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE

        // All three buttons go to onClick, which tells them apart by id.
        mContentView!!.findViewById<View>(R.id.dl_handle_next_1).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.dl_handle_next_2).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.dl_handle_i_know).setOnClickListener(this)

        // 拦截手指的滑动
        mContentView!!.setOnTouchListener { _, _ -> true }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.dl_handle_next_1 -> {
                mGuideView1.visibility = View.GONE
                mGuideView2.visibility = View.VISIBLE
            }
            R.id.dl_handle_next_2 -> {
                mGuideView2.visibility = View.GONE
                mGuideView3.visibility = View.VISIBLE
            }
            R.id.dl_handle_i_know -> {
                // Only the "editGuide" argument clears the flag; any other value leaves it
                // unchanged.
                if ("editGuide" == arguments!!.getString(EDIT_ARG_TAG)) {
                    // IS_LOCAL selects which preference store receives the flag.
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false)
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false)
                    }
                }
                // Only step 4 is hidden here; removing the fragment is left to guideExitListener,
                // if one is set.
                mGuideView4.visibility = View.GONE
                guideExitListener?.onGuideExit()
            }
        }
    }
}
