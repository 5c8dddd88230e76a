/*
 * Groups integer constants for the pop views: type codes that tell the update view from the rain
 * view, a virtual ad id for each view, and padding and height sizes for text and fragment layouts.
 */
package a.dongfang.weather.ui.popview;

public class PopViewConstant {
	
	public static class PopViewType {
		//update view 
		public static final int POP_VIEW_UPDATE_TYPE = 0x00;
		
		//rain view
		public static final int POP_VIEW_RAIN_TYPE = 0x01;
	}
	
	/**
	 * Each id pairs with the matching PopViewType entry, rain with rain and update with update.
	 */
	public static class PopViewAdVirtual {
		//rain view
		public static final int POP_VIEW_RAIN_AD_VIRTUAL_ID = 0x5c8;
		
		//update view 
		public static final int POP_VIEW_UPDATE_AD_VIRTUAL_ID = 0x5ca;
	}
	
	public static class PopViewConfigure {
		public static final int POP_VIEW_INIT_TEXT_PADDING = 15;
		public static final int POP_VIEW_INIT_TEXT_HEIGHT = 80;
		
		public static final int POP_VIEW_INIT_FRAGMENT_PADDING = 25;
		public static final int POP_VIEW_INIT_FRAGMENT_HEIGHT = 160;
	}

}
