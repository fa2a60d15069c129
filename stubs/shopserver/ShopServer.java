package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's server, which can't be had here. It serves the data of
 * stubs/shopserver/shop.json on 127.0.0.1: every request the app's models post (the form field
 * "json"), answered as {"status":{"succeed":1}, "data":..., "paginated":...}, and one placeholder
 * image for every picture URL. "{server}" in the data stands for its own address.
 */
public class ShopServer implements HttpHandler
{
	private final HttpServer server;
	private final JSONObject shop;
	private final byte[] image;

	public ShopServer(int port) throws IOException, JSONException
	{
		this(port, new String(Files.readAllBytes(Paths.get("stubs/shopserver/shop.json")), StandardCharsets.UTF_8));
	}

	/**
	 * Serves the given data, in the form of shop.json.
	 */
	public ShopServer(int port, String text) throws IOException, JSONException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		shop = new JSONObject(text.replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		image = Files.readAllBytes(Paths.get("stubs/shopserver/placeholder.png"));
		server.createContext("/", this);
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("img/"))
		{
			body = image;
			type = "image/png";
		}
		else
		{
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject reply;
			try
			{
				reply = answer(path, request(form));
			}
			catch (JSONException e)
			{
				reply = error(e.getMessage());
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private static JSONObject request(String form) throws JSONException
	{
		for (String pair : form.split("&"))
		{
			if (pair.startsWith("json="))
			{
				return new JSONObject(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
			}
		}
		return new JSONObject();
	}

	private JSONObject answer(String path, JSONObject request) throws JSONException
	{
		String category = request.optString("category_id");
		switch (path)
		{
			case "home/galleryimg":
				return ok(shop.getJSONArray("gallery"));
			case "app/upgrade":
				return ok(shop.getJSONObject("update"));
			case "goods/category":
				return ok(shop.getJSONArray("categories"));
			case "goods/price_range":
				JSONArray ranges = shop.getJSONObject("price_ranges").optJSONArray(category);
				return ok(ranges == null ? new JSONArray() : ranges);
			case "goods/brand":
				return ok(brands(category));
			case "article/list":
				return articles(request);
			case "goods/search":
				return search(request);
			case "home/category_goods":
				return ok(new JSONObject().put("category_id", category).put("goods", goods(category, "", "", null, "is_hot")));
			case "cart/list":
				return cart(request.optJSONObject("session"));
			case "user/signin":
				return signin(request.optString("name"), request.optString("password"));
			default:
				return error("unknown request " + path);
		}
	}

	private JSONArray brands(String category) throws JSONException
	{
		JSONArray all = shop.getJSONArray("brands");
		JSONArray brands = new JSONArray();
		for (int i = 0; i < all.length(); i++)
		{
			JSONObject brand = all.getJSONObject(i);
			JSONArray categories = brand.getJSONArray("categories");
			for (int j = 0; j < categories.length(); j++)
			{
				if (category.isEmpty() ? j == 0 : category.equals(categories.getString(j)))
				{
					brands.put(new JSONObject().put("brand_id", brand.getInt("brand_id")).put("brand_name", brand.getString("brand_name")));
				}
			}
		}
		return brands;
	}

	/**
	 * The articles of the category in filter.brand_id, newest first, by pages.
	 */
	private JSONObject articles(JSONObject request) throws JSONException
	{
		String category = request.optJSONObject("filter").optString("brand_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = shop.getJSONArray("articles");
		for (int i = 0; i < all.length(); i++)
		{
			if (String.valueOf(all.getJSONObject(i).getInt("category")).equals(category))
			{
				found.add(all.getJSONObject(i));
			}
		}
		Collections.sort(found, new Comparator<JSONObject>()
		{
			@Override
			public int compare(JSONObject a, JSONObject b)
			{
				return b.optString("post_date").compareTo(a.optString("post_date"));
			}
		});
		return page(found, request.optJSONObject("pagination"));
	}

	/**
	 * Goods whose name holds the keywords, of the category, brand and price range, sorted by
	 * sort_by, by pages.
	 */
	private JSONObject search(JSONObject request) throws JSONException
	{
		JSONObject filter = request.getJSONObject("filter");
		List<JSONObject> found = goods(filter.optString("category_id"), filter.optString("brand_id"),
				filter.optString("keywords"), filter.optJSONObject("price_range"), filter.optString("sort_by"));
		return page(found, request.optJSONObject("pagination"));
	}

	private List<JSONObject> goods(String category, String brand, String keywords, JSONObject range, final String sort)
			throws JSONException
	{
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = shop.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++)
		{
			JSONObject goods = all.getJSONObject(i);
			int price = goods.getInt("shop_price");
			if ((category.isEmpty() || category.equals(goods.getString("category_id")))
					&& (brand.isEmpty() || brand.equals(goods.getString("brand_id")))
					&& goods.getString("name").toLowerCase().contains(keywords.toLowerCase())
					&& (range == null || (price >= range.optInt("price_min") && price <= range.optInt("price_max"))))
			{
				found.add(goods);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>()
		{
			@Override
			public int compare(JSONObject a, JSONObject b)
			{
				String key = sort.startsWith("price") ? "shop_price" : "sales";
				int order = Integer.compare(b.optInt(key), a.optInt(key));
				return sort.equals("price_asc") ? -order : order;
			}
		});
		return found;
	}

	private static JSONObject page(List<JSONObject> found, JSONObject pagination) throws JSONException
	{
		int count = pagination == null ? 10 : pagination.optInt("count", 10);
		int page = pagination == null ? 1 : Math.max(1, pagination.optInt("page", 1));
		int from = Math.min(found.size(), (page - 1) * count);
		int to = Math.min(found.size(), from + count);
		JSONObject reply = ok(new JSONArray(found.subList(from, to)));
		reply.put("paginated", new JSONObject().put("total", found.size()).put("count", to - from)
				.put("more", to < found.size() ? 1 : 0));
		return reply;
	}

	private JSONObject user(String key, String value) throws JSONException
	{
		JSONArray users = shop.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
		{
			if (users.getJSONObject(i).getString(key).equals(value))
			{
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject cart(JSONObject session) throws JSONException
	{
		JSONObject user = session == null ? null : user("uid", session.optString("uid"));
		if (user == null)
		{
			return error("请先登录");
		}
		JSONArray list = new JSONArray();
		int total = 0;
		JSONArray cart = user.getJSONArray("cart");
		JSONArray goods = shop.getJSONArray("goods");
		for (int i = 0; i < cart.length(); i++)
		{
			int id = cart.getJSONObject(i).getInt("goods_id");
			int number = cart.getJSONObject(i).getInt("goods_number");
			for (int j = 0; j < goods.length(); j++)
			{
				if (goods.getJSONObject(j).getInt("goods_id") == id)
				{
					int price = goods.getJSONObject(j).getInt("shop_price");
					total += price * number;
					list.put(new JSONObject().put("goods_id", id).put("goods_name", goods.getJSONObject(j).getString("name"))
							.put("goods_price", String.valueOf(price)).put("goods_number", number));
				}
			}
		}
		return ok(new JSONObject().put("goods_list", list).put("total", new JSONObject().put("goods_price", String.valueOf(total))));
	}

	private JSONObject signin(String name, String password) throws JSONException
	{
		JSONObject user = user("name", name);
		if (user == null || !user.getString("password").equals(password))
		{
			return error("用户名或密码错误");
		}
		JSONObject session = new JSONObject().put("uid", user.getString("uid")).put("sid", user.getString("sid"));
		return ok(new JSONObject().put("session", session).put("user", new JSONObject().put("name", name)));
	}

	private static JSONObject ok(Object data) throws JSONException
	{
		return new JSONObject().put("status", new JSONObject().put("succeed", 1)).put("data", data);
	}

	private static JSONObject error(String message)
	{
		try
		{
			return new JSONObject().put("status", new JSONObject().put("succeed", 0).put("error_desc", message));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
