/*
 * Base dialog fragment that inflates a data-binding layout, creates the view model named by the
 * subclass's second type argument and links the two in onCreateView. The binding and viewModel
 * properties can be read only after that.
 */
package app.ui.shared

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class MvvmBaseDialogFragment<B : ViewDataBinding, V : BaseViewModel> : DialogFragment() {
    lateinit var binding: B
    lateinit var viewModel: V

    abstract fun getLayoutResource(): Int

    @Suppress("UNCHECKED_CAST")
    private fun getViewModelClass(): Class<V> {
        // Requires the concrete class to extend this type directly with concrete type arguments;
        // otherwise the cast fails or picks the wrong type.
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        return genericSuperclass.actualTypeArguments[1] as Class<V>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutResource(), container, false)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        // data binding variable id of the view model
        binding.setVariable(62, viewModel)
        // Lets observable data in the layout update while this fragment is active.
        binding.lifecycleOwner = this
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
