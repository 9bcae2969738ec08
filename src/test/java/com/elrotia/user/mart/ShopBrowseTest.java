package com.elrotia.user.mart;

import android.app.Activity;
import android.content.Intent;

import com.elrotia.user.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void probe(Class<? extends Activity> c, Intent i) {
        System.out.println("=== PROBE " + c.getSimpleName());
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            long end = System.currentTimeMillis() + 2500; StandIn.waitUntil(() -> System.currentTimeMillis() > end);
            System.out.println("TEXTS " + c.getSimpleName() + ": " + StandIn.texts(a.getWindow().getDecorView()));
        } catch (Throwable t) {
            System.out.println("CRASH " + c.getSimpleName());
            t.printStackTrace(System.out);
        }
    }

    private Intent in(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void probeAll() {
        probe(HomeMartActivity.class, in(HomeMartActivity.class));
        probe(EcommerceStoreNew.class, in(EcommerceStoreNew.class).putExtra("category_id", "dl4").putExtra("category_name", "E-commerce"));
        probe(CategoryEcommerceStore.class, in(CategoryEcommerceStore.class).putExtra("brand_id", "b1").putExtra("brand_id_name", "Suuq Tech").putExtra("main_category_id", "dl4"));
        probe(ElectronicsItemsActivity.class, in(ElectronicsItemsActivity.class).putExtra("title", "Electronics").putExtra("general_category_id", "g1").putExtra("main_category_id", "dl4"));
        probe(ElectronicsItemsBrandsActivity.class, in(ElectronicsItemsBrandsActivity.class).putExtra("title", "Suuq Tech").putExtra("brand_id", "b1").putExtra("main_category_id", "dl4"));
        probe(ItemsActivity.class, in(ItemsActivity.class).putExtra("product_id", "pr9"));
        probe(SuppermarketItemsActivity.class, in(SuppermarketItemsActivity.class).putExtra("product_id", "pr4").putExtra("store_id", "s3").putExtra("category_id", "dl2"));
        probe(EProductActivity.class, in(EProductActivity.class).putExtra("category_id", "dl4"));
        probe(SubCategories.class, in(SubCategories.class));
        probe(SupermarketsActivity.class, in(SupermarketsActivity.class).putExtra("category_id", "dl2"));
        probe(SupermarketsProductsActivity.class, in(SupermarketsProductsActivity.class).putExtra("category_id", "dl2").putExtra("store_id", "s3").putExtra("name", "Hodan Supermarket"));
        probe(Searchctivity.class, in(Searchctivity.class));
        probe(SearchAllctivity.class, in(SearchAllctivity.class).putExtra("search_word", "phone"));
        probe(SearchctivityByCategory.class, in(SearchctivityByCategory.class));
        probe(Ecommerce_offers.class, in(Ecommerce_offers.class));
    }
}
