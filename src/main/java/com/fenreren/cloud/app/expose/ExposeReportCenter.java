/*
 * Turns exposure callbacks from the voice-model ExposePresenter into analytics events sent through
 * App.onLay. A single listener is registered, and it dispatches on the numeric id to one handler
 * per id. Each handler decodes the position strings into lists of "||"-separated entries. It
 * parses the JSON segment of each entry into a bean matching that screen and sends the bean's name
 * and id with a fixed event code. Nothing is reported until initExposeListener2 has run, and ids
 * without a case are ignored.
 */
package com.fenreren.cloud.app.expose;

import android.util.Log;

import com.lornelia.base.util.GsonHelper;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnExposureListener;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.LayAudioRoomModel;
import com.lanvivia.voicemodel.model.LayData;
import com.lanvivia.voicemodel.model.LayEventModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.bean.HomeModuleBean;
import com.fenreren.cloud.bean.HomeSectionBean;
import com.fenreren.cloud.bean.MaybeLikeProductBean;
import com.fenreren.cloud.bean.ProductCodeBeanNew;
import com.fenreren.cloud.bean.SearchRecommendBean;
import com.fenreren.cloud.bean.SearchResultBean;
import com.fenreren.cloud.bean.ServiceRecommendItemBean;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.util.addialog.bean.AdInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds only static members: a log tag, the listener setup and the helpers that turn decoded
 * entries into events.
 */
public class ExposeReportCenter {


    /**
     * Log tag, used only by the debug line in the id 9 handler.
     */
    private static final String TAG = "mrj";


    /**
     * Registers the exposure listener on the ExposePresenter singleton; call it once before any
     * exposures should be reported, since nothing here queues earlier callbacks.
     */
    public static void initExposeListener2() {
        ExposePresenter.getInstance().setExposeListener(new OnExposureListener() {
            // Each position argument is a JSON list of entries formatted as "json||pageId||itemPosition".
            @Override
            public void onElementExpose(int id, String position1, String position2, String position3, String position4) {

                // Handled ids are 0, 1, 2, 3, 5, 6, 7, 8 and 9, and there is no default branch, so
                // 4 or any other id produces no event. Each case wraps all of its work in one try
                // block. A malformed entry (bad JSON, fewer than three segments, a null nested
                // object, or a null position string) therefore stops the remaining entries and
                // positions of that callback too, and only prints a stack trace.
                switch (id) {
                    case 8: {
                        // Only the first entry of position1 is used here; any further entries in
                        // that list are not reported.
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                // The regex "[|][|]" matches two literal pipe characters, so
                                // "{...}||home||3" splits into the JSON, the page id "home" and
                                // the position "3". The JSON segment must not itself contain "||",
                                // or the segments shift.
                                String[] item1Data1 = list1.get(0).split("[|][|]");
                                AdInfo bean1 = GsonHelper.getGson().fromJson(item1Data1[0], AdInfo.class);
                                // Reports the ad title and ad id under event code 73, with fixed
                                // literal strings as the room type and category.
                                reportToSever(item1Data1[1], bean1.getTitle(), item1Data1[2], bean1.getAdId(), "73", "\u975e\u623f\u95f4", "\u975e\u6e38\u620f");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Home-style screen with event code 71. It reads up to four position lists in
                    // order: banners, products, mixed game or room entries, and an ad entry in
                    // position4.
                    case 0: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                // Every banner entry becomes its own event, and its jump link is
                                // sent both as the item id and as the category.
                                for (String item1 : list1) {
                                    String[] item1Data1 = item1.split("[|][|]");
                                    BannerBean bean1 = GsonHelper.getGson().fromJson(item1Data1[0], BannerBean.class);
                                    reportToSever(item1Data1[1], bean1.getBanner_name(), item1Data1[2], bean1.getJump_link(), "71", "\u975e\u623f\u95f4", bean1.getJump_link());
                                }
                            }
                            if (!position2.isEmpty()) {
                                List<String> list2 = getListData(position2);
                                for (String item2 : list2) {
                                    String[] item2Data = item2.split("[|][|]");
                                    ProductCodeBeanNew.ProductBean bean2 = GsonHelper.getGson().fromJson(item2Data[0], ProductCodeBeanNew.ProductBean.class);
                                    reportToSever(item2Data[1], bean2.getGame_name(), item2Data[2], bean2.getProduct_code(), "71", "\u975e\u623f\u95f4", bean2.getProduct_code());
                                }
                            }
                            // Entries in position3 may be games, rooms or modules that share one
                            // list, so the kind is inferred from which fields came out null after
                            // parsing as HomeGameBean.
                            if (!position3.isEmpty()) {
                                List<String> list3 = getListData(position3);
                                for (String position : list3) {
                                    String[] item3Data = position.split("[|][|]");
                                    HomeGameBean bean3 = GsonHelper.getGson().fromJson(item3Data[0], HomeGameBean.class);
                                    // When neither a product name nor a real name is present, the
                                    // same JSON is parsed again as HomeModuleBean. The first
                                    // product's desc is then sent as both name and id, which needs
                                    // a non-empty product list.
                                    if (bean3.getProduct_name() == null && bean3.getRealname() == null) {
                                        HomeModuleBean bean4 = GsonHelper.getGson().fromJson(item3Data[0], HomeModuleBean.class);
                                        reportToSever(item3Data[1], bean4.getProduct().get(0).getDesc(), item3Data[2], bean4.getProduct().get(0).getDesc(), "71", "\u975e\u623f\u95f4", "\u975e\u6e38\u620f");
                                    } else if (bean3.getProduct_name() == null) {
                                        // A real name without a product name is treated as a room.
                                        // The room id, turned into a string, is sent as the item
                                        // id and as the room type, so reportToSever sets it on the
                                        // room model.
                                        reportToSever(item3Data[1], bean3.getRealname(), item3Data[2], bean3.getRoom_id()+"", "71", bean3.getRoom_id()+"", "\u975e\u6e38\u620f");
                                    } else {
                                        // Otherwise this is a game product, and its product code
                                        // doubles as the category.
                                        reportToSever(item3Data[1], bean3.getProduct_name(), item3Data[2], bean3.getProduct_code(), "71", "\u975e\u623f\u95f4", bean3.getProduct_code());
                                    }
                                }
                            }
                            if (!position4.isEmpty()) {
                                List<String> list1 = getListData(position4);
                                String[] item1Data1 = list1.get(0).split("[|][|]");
                                AdInfo bean1 = GsonHelper.getGson().fromJson(item1Data1[0], AdInfo.class);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Screen reported with event code 76, where position2 carries entries from
                    // more than one sub-page.
                    case 1: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                // Here the JSON segment of the first entry is a whole array of
                                // banners. All banners share that entry's page id and position;
                                // for example, three banners at position "0" produce three events
                                // with position "0".
                                String[] item1Data1 = list1.get(0).split("[|][|]");
                                Type type = new TypeToken<List<BannerBean>>() {
                                }.getType();
                                List<BannerBean> bean1 = GsonHelper.getGson().fromJson(item1Data1[0], type);
                                for (int i = 0; i < bean1.size(); i++) {

                                    reportToSever(item1Data1[1], bean1.get(i).getBanner_name(), item1Data1[2], bean1.get(i).getJump_link(), "76", "\u975e\u623f\u95f4", bean1.get(i).getJump_link());
                                }

                            }

                            if (!position3.isEmpty()) {
                                List<String> list2 = getListData(position3);
                                for (String item2 : list2) {
                                    String[] item2Data = item2.split("[|][|]");
                                    HomeGameBean bean2 = GsonHelper.getGson().fromJson(item2Data[0], HomeGameBean.class);
                                    reportToSever(item2Data[1], bean2.getProduct_name(), item2Data[2], bean2.getProduct_code(), "76", "\u975e\u623f\u95f4", bean2.getProduct_code());
                                }
                            }
                            if (!position2.isEmpty()) {
                                List<String> list3 = getListData(position2);
                                for (String item3 : list3) {
                                    String[] item3Data = item3.split("[|][|]");
                                    // The page id segment selects the bean type. It is compared
                                    // with two fixed literals, one for category entries and one
                                    // for ranking entries, and any other page id is parsed as
                                    // HomeSectionBean.
                                    if (item3Data[1].equals("\u6e38\u620f\u5e93-\u5206\u7c7b")) {
                                        CategoryGameBean.ListBean bean1 = GsonHelper.getGson().fromJson(item3Data[0], CategoryGameBean.ListBean.class);
                                        reportToSever(item3Data[1], bean1.getGame_name(), item3Data[2], bean1.getProduct_code(), "76", "\u975e\u623f\u95f4", bean1.getProduct_code());
                                    } else if (item3Data[1].equals("\u6e38\u620f\u5e93-\u6392\u884c\u699c")) {
                                        GameRankBeanNew.GameInfo bean2 = GsonHelper.getGson().fromJson(item3Data[0], GameRankBeanNew.GameInfo.class);
                                        reportToSever(item3Data[1], bean2.getGame_name(), item3Data[2], bean2.getJump_link(), "76", "\u975e\u623f\u95f4", bean2.getJump_link());

                                    } else {
                                        // HomeSectionBean nests the game, so a section without a
                                        // game object throws here and ends this callback.
                                        HomeSectionBean bean3 = GsonHelper.getGson().fromJson(item3Data[0], HomeSectionBean.class);
                                        reportToSever(item3Data[1], bean3.getGame().getProduct_name(), item3Data[2], bean3.getGame().getProduct_code(), "76", "\u975e\u623f\u95f4", bean3.getGame().getProduct_code());
                                    }


                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Search screen, with event code 999 for suggestions, results and liked
                    // products alike; every product code is also sent as the category.
                    case 3: {

                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                for (String item1 : list1) {
                                    String[] item1Data = item1.split("[|][|]");
                                    SearchRecommendBean bean1 = GsonHelper.getGson().fromJson(item1Data[0], SearchRecommendBean.class);
                                    // The search name is reported as the item name, with the
                                    // product code as id.
                                    reportToSever(item1Data[1], bean1.getSearch_name(), item1Data[2], bean1.getProduct_code(), "999", "\u975e\u623f\u95f4", bean1.getProduct_code());
                                }
                            }

                            if (!position2.isEmpty()) {
                                List<String> list2 = getListData(position2);
                                for (String item2 : list2) {
                                    String[] item2Data = item2.split("[|][|]");
                                    SearchResultBean bean2 = GsonHelper.getGson().fromJson(item2Data[0], SearchResultBean.class);
                                    reportToSever(item2Data[1], bean2.getProduct_info_name(), item2Data[2], bean2.getProduct_code(), "999", "\u975e\u623f\u95f4", bean2.getProduct_code());
                                }
                            }

                            if (!position3.isEmpty()) {
                                List<String> list3 = getListData(position3);
                                for (String item3 : list3) {
                                    String[] item3Data = item3.split("[|][|]");
                                    MaybeLikeProductBean.ProductBean bean3 = GsonHelper.getGson().fromJson(item3Data[0], MaybeLikeProductBean.ProductBean.class);
                                    reportToSever(item3Data[1], bean3.getProduct_name(), item3Data[2], bean3.getProduct_code(), "999", "\u975e\u623f\u95f4", bean3.getProduct_code());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    break;
                    // Room-oriented screen with event code 74. Room ids are sent as both item id
                    // and room type, while the category is a fixed literal.
                    case 2: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                String[] item1Data = list1.get(0).split("[|][|]");
                                Type type = new TypeToken<List<BannerModel>>() {
                                }.getType();
                                List<BannerModel> bean1 = GsonHelper.getGson().fromJson(item1Data[0], type);
                                for (int i = 0; i < bean1.size(); i++) {

                                    // Like id 1, one entry holds an array of banner models, each
                                    // reported with its URL as id and room type.
                                    reportToSever(item1Data[1], bean1.get(i).getName(), item1Data[2], bean1.get(i).getUrl(), "74", bean1.get(i).getUrl(), "\u975e\u6e38\u620f");
                                }
                            }

                            if (!position3.isEmpty()) {
                                List<String> list2 = getListData(position3);
                                for (String item2 : list2) {
                                    String[] item2Data = item2.split("[|][|]");
                                    HomeAttentionModel.HomeAttention bean2 = GsonHelper.getGson().fromJson(item2Data[0], HomeAttentionModel.HomeAttention.class);
                                    // Attention entries take the name from the nested user, so a
                                    // missing user object aborts the callback.
                                    reportToSever(item2Data[1], bean2.getUser().getRealName(), item2Data[2], bean2.getRoom_id()+"", "74", bean2.getRoom_id()+"", "\u975e\u6e38\u620f");
                                }
                            }

                            if (!position2.isEmpty()) {
                                List<String> list3 = getListData(position2);
                                for (String item3 : list3) {
                                    String[] item3Data = item3.split("[|][|]");
                                    RecommendRoomModel.RoomInfo bean3 = GsonHelper.getGson().fromJson(item3Data[0], RecommendRoomModel.RoomInfo.class);
                                    // Recommended rooms use their numeric id, turned into a
                                    // string, as item id and room type.
                                    reportToSever(item3Data[1], bean3.getRoom_name(), item3Data[2], bean3.getId()+"", "74", bean3.getId()+"", "\u975e\u6e38\u620f");
                                }
                            }

                            // Only the first entry of position4 is reported, parsed as the same
                            // room type as position2.
                            if (!position4.isEmpty()) {
                                List<String> list1 = getListData(position4);
                                String[] item1Data = list1.get(0).split("[|][|]");
                                RecommendRoomModel.RoomInfo bean1 = GsonHelper.getGson().fromJson(item1Data[0], RecommendRoomModel.RoomInfo.class);
                                reportToSever(item1Data[1], bean1.getRoom_name(), item1Data[2], bean1.getId()+"", "74", bean1.getId()+"", "\u975e\u6e38\u620f");

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Attention list with event code 999, reported the same way as position3 of id
                    // 2 apart from the event code.
                    case 5: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                for (String item1 : list1) {
                                    String[] item1Data = item1.split("[|][|]");
                                    HomeAttentionModel.HomeAttention bean1 = GsonHelper.getGson().fromJson(item1Data[0], HomeAttentionModel.HomeAttention.class);
                                    reportToSever(item1Data[1], bean1.getUser().getRealName(), item1Data[2], bean1.getRoom_id()+"", "999", bean1.getRoom_id()+"", "\u975e\u6e38\u620f");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Service recommendation items with event code 999, keyed by product code.
                    case 6: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                for (String item1 : list1) {
                                    String[] item1Data = item1.split("[|][|]");
                                    ServiceRecommendItemBean bean1 = GsonHelper.getGson().fromJson(item1Data[0], ServiceRecommendItemBean.class);
                                    reportToSever(item1Data[1], bean1.getProduct_name(), item1Data[2], bean1.getProduct_code(), "999", "\u975e\u623f\u95f4", bean1.getProduct_code());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Followed users with event code 999; both the name and the room id come from
                    // the nested user object.
                    case 7: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                for (String item1 : list1) {
                                    String[] item1Data = item1.split("[|][|]");
                                    FollowModel.DataBean bean1 = GsonHelper.getGson().fromJson(item1Data[0], FollowModel.DataBean.class);
                                    // The user's room id, turned into a string, is sent as the
                                    // item id and as the room type.
                                    reportToSever(item1Data[1], bean1.getUser().getRealname(), item1Data[2], bean1.getUser().getRoomId() + "", "999", bean1.getUser().getRoomId() + "", "\u975e\u6e38\u620f");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    // Recommended services with event code 999, with a debug log written after
                    // each report.
                    case 9: {
                        try {
                            if (!position1.isEmpty()) {
                                List<String> list1 = getListData(position1);
                                for (String item1 : list1) {
                                    String[] item1Data = item1.split("[|][|]");
                                    ServiceRecommendedBean bean1 = GsonHelper.getGson().fromJson(item1Data[0], ServiceRecommendedBean.class);
                                    reportToSever(item1Data[1], bean1.getGame_name(), item1Data[2], bean1.getProduct_code(), "999", "\u975e\u623f\u95f4", bean1.getProduct_code());
                                    // Writes page id, position and game name joined with no
                                    // separator, for example "home3Foo".
                                    Log.d(TAG, item1Data[1]+item1Data[2]+bean1.getGame_name());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }


            }


        });
    }

    /**
     * Builds one analytics event: a room model whose id is parsed from roomType, and an event
     * whose payload is "position|id|name|category" joined by single pipes. For example, position
     * "2", id "P100" and name "Foo" with category "P100" give "2|P100|Foo|P100". Some callers pass
     * a room id string as roomType and others a fixed literal; what ParseUtil.toInt returns for
     * the literal depends on ParseUtil.
     */
    private static void reportToSever(String pageId, String itemName, String itemPosition, String itemId, String eventCode, String roomType, String category) {
        LayAudioRoomModel room = new LayAudioRoomModel();
        // The room id is set before the event is built, so each LayData carries the room context
        // that matches its item.
        room.setRoomId(ParseUtil.toInt(roomType));
        App.onLay(new LayData(room, new LayEventModel(eventCode, pageId, itemPosition + "|" + itemId + "|" + itemName + "|" + category)));
    }

    /**
     * Variant without a room model or category, giving a three-part payload "position|id|name".
     */
    private static void reportToSever(String pageId, String itemName, String itemPosition, String itemId, String eventCode) {
        App.onLay(new LayData(new LayEventModel(eventCode, pageId, itemPosition + "|" + itemId + "|" + itemName)));
    }


    /**
     * Decodes a JSON array of strings, such as ["a||p||0"], into a List. Callers check isEmpty
     * first, because Gson returns null for empty input, and a literal "null" still yields null
     * here.
     */
    private static List<String> getListData(String data) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return GsonHelper.getGson().fromJson(data, type);
    }

    /**
     * Tests the lowest bit, which works for negatives too in two's complement: -4 gives true and
     * -3 gives false.
     */
    public static boolean isEvenNumber(int i) {
        return (i & 1) == 0;
    }


}
