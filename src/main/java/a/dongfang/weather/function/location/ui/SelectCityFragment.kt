/*
 * Shows the cities of one province and lets the user pick one. The province arrives as a
 * serializable argument and is read in onCreate. onViewCreated then binds CitiesAdapter over
 * province.cityList and wires the back button in the title. Tapping a city that has no areas
 * closes the add-location flow and asks the presenter to add that city. Tapping a city with areas
 * opens SelectCountyFragment instead. The location callbacks from the presenter are all left empty
 * here.
 */
package a.dongfang.weather.function.location.ui

import a.dongfang.weather.R
import a.dongfang.weather.WeatherAppState
import a.dongfang.weather.function.location.bean.LocationBean
import a.dongfang.weather.function.location.bean.SearchCityBean
import a.dongfang.weather.function.location.bean.TopCityBean
import a.dongfang.weather.function.location.presenter.ILocationInterface
import a.dongfang.weather.function.location.presenter.LocationPresenter
import a.dongfang.weather.function.weather.bean.LocalCityBean
import a.dongfang.weather.ui.LocalizedTextView
import a.dongfang.weather.ui.MVPBaseFragment

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList

/**
 * 已选择省份的情况下展示市的列表，然后可以选择城市
 */
class SelectCityFragment : MVPBaseFragment<ILocationInterface, LocationPresenter>(), View.OnClickListener, ILocationInterface {
    lateinit var mTitleBack: View
    lateinit var mTitleText: LocalizedTextView

    lateinit var recyclerView:RecyclerView
    lateinit var province: LocalCityBean
    override fun onClick(v: View?) {
        if (v == mTitleBack) {
            mActivity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prefers the arguments set by newInstance and falls back to the same key in bundle. If
        // neither holds a LocalCityBean, the non-null cast throws, so a province must always be
        // supplied.
        province = if (arguments != null) arguments!!.getSerializable("arg_province") as LocalCityBean else bundle?.getSerializable("arg_province") as LocalCityBean
    }

    override fun createPresenter() = LocationPresenter(WeatherAppState.getContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_city, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter reads province lazily on each call, which relies on onCreate having already
        // set the lateinit province.
        recyclerView.adapter = CitiesAdapter()
        mTitleBack = view.findViewById<View>(R.id.title_back)
        mTitleBack.setOnClickListener(this)
        mTitleText = view.findViewById<LocalizedTextView>(R.id.title_text)
        mTitleText.setLocalizedText(R.string.add_location_select_city)
    }

    override fun getContainerViewId(): Int {
        return R.id.main_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun afterRequestCurrentLocation(bean: LocationBean?) {

    }

    override fun afterRequestTopCities(infos: ArrayList<TopCityBean>?) {

    }

    override fun afterRequestAllCities(infos: List<LocalCityBean>?) {

    }

    override fun afterRequestAutoCompleteLocation(query: String?, bean: SearchCityBean?) {

    }

    override fun onBackPressed() = false

    override fun needCacheInMemory() = false


    /**
     * 城市列表：没有区县的城市直接添加，否则进入区县选择
     */
    inner class CitiesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun getItemCount(): Int {
            // A null cityList yields zero rows instead of a null dereference.
            return if (province.cityList != null) province.cityList.size else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolder
            viewHolder.tvTitle.text = province.cityList[position].name
            viewHolder.itemView.setOnClickListener {
                // The city is looked up when the click happens, using the position captured when
                // the row was bound.
                val city = province.cityList!![position]
                val bundle = Bundle()
                // A city whose areaList is null or has size 0 is a leaf and is added at once. Any
                // city with one or more areas goes on to county selection.
                if(city.areaList==null || city.areaList.size==0){
                    // POP_BACK_STACK_INCLUSIVE removes AddLocationFragment and everything above
                    // it, so the whole selection flow closes before the city is added.
                    activity?.supportFragmentManager?.popBackStack(AddLocationFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    // The city name is passed twice, once for each of the two name parameters,
                    // with the province name last.
                    mPresenter.addCity(city.code,city.name, city.name,province.name)
                }else
                {
                    // The county screen receives the whole city object but only the province's
                    // name, under the keys arg_city and arg_province.
                    bundle.putSerializable("arg_city", city)
                    bundle.putString("arg_province", province.name)
                    switchFragment(SelectCountyFragment::class.java, bundle, true)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates with the parent for layout params, but without attaching, because
            // RecyclerView attaches the row itself.
            val holder= ViewHolder(LayoutInflater.from(recyclerView.context).inflate(R.layout.location_search_city_list_item_view, parent, false))
            return holder
        }

        inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
            var tvTitle:TextView
            init{
                tvTitle=itemView.findViewById<TextView>(R.id.addcity_list_item_title)
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(province: LocalCityBean): SelectCityFragment {
            val fragment = SelectCityFragment()
            val args = Bundle()
            // Uses the same arg_province key that onCreate reads back.
            args.putSerializable("arg_province", province)
            fragment.arguments = args
            return fragment
        }
    }
}
