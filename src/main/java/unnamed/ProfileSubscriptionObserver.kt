package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.AppConfigData
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileSubscriptionObserver(val fragment: ProfileFragment) :
  Observer<AppConfigData?> {
  override fun onChanged(data: AppConfigData?) {
    // setVisible takes a gone flag: the button shows only when the config asks for it.
    val isBuySub = data?.isShowBuySub ?: false
    fragment.view?.findViewById<View>(R.id.button_buy_subscription)!!.setVisible(!isBuySub)
  }
}
