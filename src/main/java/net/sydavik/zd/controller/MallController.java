/*
 * Loads mall product sorts, product pages and purchase records from the server, parses them, and
 * caches products per sort in the local database. Each request carries the user's UUID and an opt
 * value; paged requests replace a page size below 1 with 10. parseMallProduct keeps its latest
 * result in product_list and in one of six per-sort fields, chosen by the first item's sortid.
 * saveProductsToLoacal reads that same first item to clear the sort's stored rows and insert from
 * the matching field. A response must therefore be parsed and then saved before the next one is
 * parsed.
 */
package net.sydavik.zd.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.AppException;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelBuyRecord;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelMallProductSort;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ParseJsonUtil;

public class MallController {

	Context context;

	/**
	 * Holds the latest successful parseMallProduct result. A failed parse does not reset it.
	 */
	List<ModelMallProduct> product_list;
	List<ModelMallProductSort> Sort_list;
	List<ModelBuyRecord> buyRecord_list;

	/**
	 * Filled only by parseMallProduct, keyed on the first product's sortid: 10, 11, 13, 14 and 15
	 * each have a field, and any other sort goes to product_liping.
	 */
	List<ModelMallProduct> product_huafei;
	List<ModelMallProduct> product_liping;
	List<ModelMallProduct> product_liuliang;
	List<ModelMallProduct> product_tixian;
	List<ModelMallProduct> product_tejia;
	List<ModelMallProduct> product_zhonghang;

	DbOperate dbOperate;

	public List<ModelMallProduct> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<ModelMallProduct> product_list) {
		this.product_list = product_list;
	}

	public List<ModelMallProductSort> getSort_list() {
		return Sort_list;
	}

	public void setSort_list(List<ModelMallProductSort> sort_list) {
		Sort_list = sort_list;
	}

	public List<ModelBuyRecord> getBuyRecord_list() {
		return buyRecord_list;
	}

	public void setBuyRecord_list(List<ModelBuyRecord> buyRecord_list) {
		this.buyRecord_list = buyRecord_list;
	}

	public MallController(Context context) {
		this.context = context;
		dbOperate = SqAdApplication.getInstance().dbOperate;
	}

	public void getProductSortJson(HttpEventListener httpEventListener) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getSort");
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						27, "product");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public void getProductJson(HttpEventListener httpEventListener, int page,
			int pagesize) {
		// A page size below 1 becomes 10, e.g. 0 is sent as "10"; page is sent unchecked. Nothing
		// is sent when offline.
		int newPagesize = pagesize;
		if (NetWorkUtils.isNetworkConnected(context)) {
			if (pagesize < 1) {
				newPagesize = 10;
			}
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getProductList");
			params.put("page", new StringBuilder().append(page).toString());
			params.put("pagesize", new StringBuilder().append(newPagesize)
					.toString());
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						28, "product");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public void getProductBySortJson(HttpEventListener httpEventListener,
			int page, int pagesize, Integer sort) {
		int newPagesize = pagesize;
		if (NetWorkUtils.isNetworkConnected(context)) {
			if (pagesize < 1) {
				newPagesize = 10;
			}
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getProductList");
			params.put("page", new StringBuilder().append(page).toString());
			params.put("pagesize", new StringBuilder().append(newPagesize)
					.toString());
			// String concatenation turns a null sort into the text "null".
			params.put("sortid", "" + sort);
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						28, "product");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public void getBuyRecordJson(HttpEventListener httpEventListener, int page,
			int pagesize) {
		 int newPagesize = pagesize;
		if (NetWorkUtils.isNetworkConnected(context)) {
			 if (pagesize < 1) {
			 newPagesize = 10;
			 }
			RequestParams params = new RequestParams();
			params.put("uuid", SqAdApplication.modelUser.getUUID());
			params.put("opt", "getProductExchange");
			params.put("page", new StringBuilder().append(page).toString());
			params.put("pagesize", new StringBuilder().append(newPagesize)
					.toString());
			try {
				ShuaqianAPIClient.packRequirement(params, httpEventListener,
						30, "product");
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On failure a new empty list is returned and nothing is kept in this controller.
	 */
	public List<ModelMallProductSort> parseSortList(String jsonStr) {
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			List<ModelMallProductSort> list = ParseJsonUtil
					.parseProductSort(jsonStr);

			return list;
		} else {
			List<ModelMallProductSort> list = new ArrayList<ModelMallProductSort>();

			return list;
		}
	}

	public List<ModelMallProduct> parseMallProduct(String jsonStr) {
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			// Only the first item's sortid picks the field, so a page is taken to hold a single
			// sort. An empty page updates no per-sort field, but product_list still becomes empty.
			product_list = ParseJsonUtil.parseMallProduct(jsonStr);
			if (product_list.size() > 0) {
				if (product_list.get(0).getSortid().equals("10")) {
					product_huafei = product_list;
				} else if (product_list.get(0).getSortid().equals("11")) {
					product_liuliang = product_list;
				} else if (product_list.get(0).getSortid().equals("13")) {
					product_tejia = product_list;

				} else if (product_list.get(0).getSortid().equals("14")) {
					product_tixian = product_list;
				} else if (product_list.get(0).getSortid().equals("15")) {
					product_zhonghang = product_list;
				} else {
					product_liping = product_list;
				}
			}

			return product_list;
		} else {
			List<ModelMallProduct> list = new ArrayList<ModelMallProduct>();

			return list;
		}

	}

	public ArrayList<ModelBuyRecord> parseBuyRecord(String jsonStr) {
		if (ParseJsonUtil.parserPre(jsonStr) == 0) {
			ArrayList<ModelBuyRecord> list = ParseJsonUtil
					.parseBuyRecord(jsonStr);

			return list;
		} else {
			ArrayList<ModelBuyRecord> list = new ArrayList<ModelBuyRecord>();

			return list;
		}
	}

	/**
	 * 保存产品到数据库
	 */
	public void saveProductsToLoacal() {
		if (product_list != null && product_list.size() > 0) {
			// This reads the same first element parseMallProduct used, so the branch picks the
			// field it filled. For example, sortid 12 clears sort 12 rows and inserts from
			// product_liping. The 14 and 13 checks are swapped compared with the parse, which has
			// no effect because they are exact matches.
			String sortID = product_list.get(0).getSortid();
			// The sort's stored rows are deleted before any insert, so a saved page replaces them.
			clearOldProducts(sortID);// 清理老产品
			if (sortID.equals("10")) {
				for (ModelMallProduct mallProduct : product_huafei) {
					mallProduct.insertProductInfo(dbOperate);
				}
			} else if (sortID.equals("11")) {
				for (ModelMallProduct mallProduct : product_liuliang) {
					mallProduct.insertProductInfo(dbOperate);
				}

			} else if (sortID.equals("14")) {
				for (ModelMallProduct mallProduct : product_tixian) {
					mallProduct.insertProductInfo(dbOperate);
				}

			} else if (sortID.equals("13")) {
				for (ModelMallProduct mallProduct : product_tejia) {
					mallProduct.insertProductInfo(dbOperate);
				}

			} else if (sortID.equals("15")) {
				for (ModelMallProduct mallProduct : product_zhonghang) {
					mallProduct.insertProductInfo(dbOperate);
				}

			} else {
				for (ModelMallProduct mallProduct : product_liping) {
					mallProduct.insertProductInfo(dbOperate);
				}

			}

		}
	}

	/**
	 * 清楚老产品信息 @param sortid
	 */
	public void clearOldProducts(String sortid) {
		dbOperate.deleteOldProduct(sortid);
	}

	/**
	 * 获取本地商品信息
	 * 
	 * @param SortID
	 */
	public ArrayList<ModelMallProduct> getLocalProduct(String SortID) {
		ArrayList<ModelMallProduct> result = new ArrayList<ModelMallProduct>();
		result = dbOperate.findProductsBySort(SortID);
		return result;
	}

	/**
	 * 一次把所有sort全部获取
	 * 
	 * @param httpEventListener
	 */
	public void getAllProductJson(HttpEventListener httpEventListener) {
		// Sends six requests, page 1 with up to 100 items each, for sorts 10 to 15, all to one
		// listener. product_list holds only the latest parse, so each response must be saved
		// before the next is parsed, or the wrong sort is written: BussinessService does both
		// under one lock. When offline, every call is skipped.
		getProductBySortJson(httpEventListener, 1, 100, 10);// 充话费
		getProductBySortJson(httpEventListener, 1, 100, 11);// 流量
		// Sort 12 has no field of its own; parseMallProduct's else branch puts its page into
		// product_liping.
		getProductBySortJson(httpEventListener, 1, 100, 12);
		getProductBySortJson(httpEventListener, 1, 100, 13);// 限时资源
		getProductBySortJson(httpEventListener, 1, 100, 14);// 提现
		getProductBySortJson(httpEventListener, 1, 100, 15);// 中行充值
	}

	/**
	 * get local product by id
	 * 
	 * @param id
	 * @return
	 */
	public ModelMallProduct getLocalProductByProductId(String id) {
		// Looks up one stored product by its product id; only products saved through
		// saveProductsToLoacal are found here.
		return dbOperate.findProductsByProductsId(id);
	}
}
