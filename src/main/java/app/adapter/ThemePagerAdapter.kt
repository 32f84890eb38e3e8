/*
 * Pages through document-type cards, each with a title, a badge icon and a preview image chosen by
 * dark mode and the sketch flag. The seven titles are wrapped with a copy of the last one at the
 * front and of the first one at the end, so getCount is nine while getRealCount reports seven.
 * Every icon array is indexed by the same position, so each must stay nine long and in the same
 * order. Each page's root view is added to the container and also returned as its key.
 */
package app.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.BadgeItemBinding
import com.obrevio.tinyscanfree.R

class ThemePagerAdapter(private val activity: Activity,private val isDarkMode:Boolean,private val isShowSketch:Boolean) : PagerAdapter() {
     private val titles:ArrayList<String> = ArrayList()
     /**
      * Index 7 repeats index 0 and index 8 repeats index 1, matching the wrapped title list. The
      * look arrays below follow the same pattern.
      */
     private val titleIconsID : IntArray = intArrayOf(R.drawable.premiumicon,R.drawable.braicon,R.drawable.y_brand,R.drawable.brand1icon,R.drawable.brand2icon,R.drawable.brand3icon,R.drawable.brand4icon,R.drawable.premiumicon,R.drawable.braicon)

     private val lightLookIconsID : IntArray = intArrayOf(R.drawable.image_standard1white,R.drawable.image_magicwhite,R.drawable.image_greywhite,R.drawable.image_lightwhite,R.drawable.image_blackwhite,R.drawable.image_whiteboardwhite,R.drawable.image_horizontalwhite,R.drawable.image_standard1white,R.drawable.image_magicwhite)
     private val darkLookIconsID : IntArray = intArrayOf(R.drawable.image_standard1black,R.drawable.image_magicblack,R.drawable.image_greyblack,R.drawable.image_lightblack,R.drawable.image_blackblack,R.drawable.image_whiteboardblack,R.drawable.image_horizontalblack,R.drawable.image_standard1black,R.drawable.image_magicblack)

     /**
      * These literal integers go straight to setImageResource as drawable ids, with the same
      * repeats at indexes 7 and 8.
      */
     private val lightEndSketchLookIconsID : IntArray = intArrayOf(2131689784,2131689816,2131689808,2131689791,2131689797,2131689801,2131690222,2131689784,2131689816)
     private val darkEndSketchLookIconsID : IntArray = intArrayOf(2131689786,2131689818,2131689810,2131689793,2131689799,2131689803,2131690224,2131689786,2131689818)

     init {
          titles.add(activity.resources.getString(R.string.id_card))   //1  id card
          titles.add(activity.resources.getString(R.string.credit_card))   //2  credit card
          titles.add(activity.resources.getString(R.string.tag))   //3  tag
          titles.add(activity.resources.getString(R.string.business_card))   //4  business card
          titles.add(activity.resources.getString(R.string.whiteboard))   //5  whiteboard
          titles.add(activity.resources.getString(R.string.photo))   //6  Photo
          titles.add(activity.resources.getString(R.string.receipt))   //7  receipt
          // This insert shifts every entry right by one, which is why titles[1] on the next line
          // is the first title added, not the second.
          titles.add(0,titles[titles.size-1])  //0  receipt
          titles.add(titles[1])  //8  id card

     }

     override fun getCount(): Int {
          return  titles.size
     }

     /**
      * The identity check works because instantiateItem returns the same view it added.
      */
     override fun isViewFromObject(view: View, `object`: Any): Boolean {
          return view === `object`
     }

     override fun instantiateItem(container: ViewGroup, position: Int): Any {
          val binding = BadgeItemBinding.inflate(activity.layoutInflater, container, false)

          binding.labelText.text = titles[position]
          binding.badgeIcon.setImageResource(titleIconsID[position])

          // In dark mode the text is white and the badge is tinted with edit_header, otherwise
          // both are black. SRC_IN keeps only the badge's shape and fills it with the tint.
          if (isDarkMode) {
               binding.labelText.setTextColor(activity.resources.getColor(R.color.white))
               binding.badgeIcon.setColorFilter(activity.resources.getColor(R.color.edit_header), PorterDuff.Mode.SRC_IN)
               if (isShowSketch) {
                    binding.iconView.setImageResource(darkEndSketchLookIconsID[position])
               } else {
                    binding.iconView.setImageResource(darkLookIconsID[position])
               }
          } else {
               binding.labelText.setTextColor(activity.resources.getColor(R.color.black))
               binding.badgeIcon.setColorFilter(activity.resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
               if (isShowSketch) {
                    binding.iconView.setImageResource(lightEndSketchLookIconsID[position])
               } else {
                    binding.iconView.setImageResource(lightLookIconsID[position])
               }
          }

          container.addView(binding.root)
          return binding.root
     }

     override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
          container.removeView(`object` as View?)
     }

     /**
      * Two fewer than getCount, one for each wrap copy: 9 titles give 7.
      */
     fun getRealCount(): Int {
          return  titles.size-2
     }
}
