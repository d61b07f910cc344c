package com.belrivan.english;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

//应用市场工具：检查应用是否安装，打开应用在市场中的页面
public class MarketUtils {

	private static final MarketUtils tools = new MarketUtils();

	public static MarketUtils getTools() {
		return tools;
	}

	public boolean checkApkExist(Context context, String packageName) {
		try {
			// A package that is not installed throws NameNotFoundException, which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	//在指定的应用市场中打开
	public void startMarket(Context context, String appPackage, String marketPackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
		// Limits the intent to that market package; if nothing in it handles the link,
		// startActivity throws.
		intent.setPackage(marketPackage);
		context.startActivity(intent);
	}

	//在任意应用市场中打开
	public void startMarket(Context context, String appPackage) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
	}
}
