/*
 * Lists the areas of one city and lets the user pick one to add as a location. onCreate loads the
 * city and province from the fragment arguments set by newInstance, or from the base fragment's
 * bundle when there are none. onViewCreated then attaches CitiesAdapter, which reads
 * `city.areaList` directly, so onCreate must have run first. Tapping a row pops the back stack
 * back past the add-location screen and passes the area's code and name, the city name and the
 * province to the presenter's addCity. The presenter's search, location and city-list callbacks
 * are left empty here.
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
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class SelectCountyFragment : MVPBaseFragment<ILocationInterface, LocationPresenter>(), View.OnClickListener, ILocationInterface {

    lateinit var city: LocalCityBean.CityListBean
    lateinit var province: String
    lateinit var recyclerView: RecyclerView

    lateinit var mTitleBack: View
    lateinit var mTitleText: LocalizedTextView

    override fun needCacheInMemory() = false

    override fun afterRequestAutoCompleteLocation(key: String?, bean: SearchCityBean?) {

    }

    override fun afterRequestCurrentLocation(bean: LocationBean?) {

    }

    override fun afterRequestTopCities(list: ArrayList<TopCityBean>?) {

    }

    override fun afterRequestAllCities(list: MutableList<LocalCityBean>?) {

    }

    override fun onClick(view: View?) {
        // Only the title's back view is handled; clicks from any other view do nothing.
        if (view == mTitleBack) mActivity.onBackPressed()
    }

    override fun onBackPressed() = false

    override fun getContainerViewId() = R.id.main_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built by newInstance takes this branch; a missing key makes the non-null cast
        // throw.
        if (arguments != null) {
            city = arguments!!.getSerializable(ARG_CITY) as LocalCityBean.CityListBean
            province = arguments!!.getString(ARG_PROVINCE) as String
        } else {
            // Without arguments, fall back to the bundle kept by the base fragment
            city = bundle?.getSerializable(ARG_CITY) as LocalCityBean.CityListBean
            province = bundle?.getString(ARG_PROVINCE) as String
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_city, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        // The adapter holds no copy of the data; it reads `city` each time it counts or binds
        // rows.
        recyclerView.adapter = CitiesAdapter()

        mTitleBack = view.findViewById(R.id.title_back)
        mTitleBack.setOnClickListener(this)
        mTitleText = view.findViewById(R.id.title_text)
        mTitleText.setLocalizedText(R.string.add_location_select_area)
    }

    /**
     * The presenter is given the application-wide context from WeatherAppState.
     */
    override fun createPresenter(): LocationPresenter = LocationPresenter(WeatherAppState.getContext())


    companion object {
        private const val ARG_PROVINCE = "arg_province"
        private const val ARG_CITY = "arg_city"

        // Both values go into the arguments Bundle, so onCreate reads them from there.
        @JvmStatic
        fun newInstance(province: String, city: LocalCityBean.CityListBean) =
                SelectCountyFragment().apply {
                    this.arguments = Bundle().apply {
                        putSerializable(ARG_CITY, city)
                        putString(ARG_PROVINCE, province)
                    }
                }
    }

    internal inner class CitiesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null areaList yields zero rows instead of a NullPointerException in the
            // RecyclerView.
            return if (city.areaList != null) city.areaList.size else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cityHolder = holder as ViewHolder
            cityHolder.tvTitle.text = city.areaList[position].name
            // The listener is replaced on every bind, so it uses the position this row was bound
            // at.
            cityHolder.itemView.setOnClickListener {
                // Pop back to the add-location screen (1 = inclusive) before adding the chosen area
                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.popBackStack(AddLocationFragment::class.java.name, 1)
                // The pop request is queued by the FragmentManager, so this call runs before the
                // screens are actually removed; for position 2 it sends areaList[2]'s code and
                // name with `city.name` and `province`.
                mPresenter.addCity(city.areaList[position].code, city.areaList[position].name, city.name, province)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Passing false leaves attaching the row view to the RecyclerView.
            val view = LayoutInflater.from(recyclerView.context)
                    .inflate(R.layout.location_search_city_list_item_view, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The title view is looked up once per holder and reused on each bind.
             */
            var tvTitle: TextView = itemView.findViewById(R.id.addcity_list_item_title)
        }
    }
}
