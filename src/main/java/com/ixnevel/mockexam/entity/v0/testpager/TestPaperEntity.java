/*
 * Models one node of a test paper, mapped from JSON by Gson; its child list holds further nodes of
 * the same type, so a whole paper forms a tree. Besides the mapped fields, it has fields without a
 * SerializedName that hold references to related TestPaperEntity nodes. writeToParcel and the
 * Parcel constructor carry a fixed subset of the fields in one shared order, recursing into child
 * and the other nested TestPaperEntity fields through CREATOR or readParcelable.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TestPaperEntity implements Parcelable {

    //<editor-fold desc="试卷共有的字段">
    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.SerializedName("created")
    public String created;
    @com.google.gson.annotations.SerializedName("supid")
    public int supid;
    @com.google.gson.annotations.SerializedName("level")
    public int level;
    @com.google.gson.annotations.SerializedName("pid")
    public String pid;
    @com.google.gson.annotations.SerializedName("pager_id")
    public String pagerId;
    @com.google.gson.annotations.SerializedName("category")
    public int category;   // 分类
    @com.google.gson.annotations.SerializedName("module_id")
    public int moduleId;   //模块id
    @com.google.gson.annotations.SerializedName("area_type")
    public int areaType;   //地区类型： 0：北京 1：新课标
    //试卷
    @com.google.gson.annotations.SerializedName("is_pager")
    public int isPager;

    @com.google.gson.annotations.SerializedName("page_flag")
    public int pageFlag;
    @com.google.gson.annotations.SerializedName("flag")
    public String flag;     //标识
    //</editor-fold>

    @com.google.gson.annotations.SerializedName("astring")
    public String astring = ""; //如果是大题取的中文名
    @com.google.gson.annotations.SerializedName("sense")
    public String sense;    //语境类型
    @com.google.gson.annotations.SerializedName("sound_eng_pieces")
    public String soundEngPieces;
    @com.google.gson.annotations.SerializedName("sound_eng")
    public String soundEng;
    @com.google.gson.annotations.SerializedName("pic")
    public String pic;

    // 同一个 answer 字段按不同格式解析
    @com.google.gson.annotations.SerializedName("answer")
    public String answer;

    @com.google.gson.annotations.SerializedName("answer")
    public List<String> answers;

    @com.google.gson.annotations.SerializedName("answer")
    public List<AnswersEntity> answero;


    @com.google.gson.annotations.SerializedName("score")
    public String score;    //分数
    @com.google.gson.annotations.SerializedName("explained")
    public String explained; //解析
    @com.google.gson.annotations.SerializedName("stitle_type")
    public int stitleType; //题目的不同展现形式
    @com.google.gson.annotations.SerializedName("skey_point")
    public String skeyPoint;
    @com.google.gson.annotations.SerializedName("skey_point")
    public List<AnswersEntity> skeyPoints;


    @com.google.gson.annotations.SerializedName("wait_time")
    public double waitTime;   //单位是秒
    @com.google.gson.annotations.SerializedName("answer_time")
    public double answerTime; //答题时间 单位：秒
    @com.google.gson.annotations.SerializedName("speriod_time")
    public String speriodTime;

    //<editor-fold desc="试题使用到的字段">
    @com.google.gson.annotations.SerializedName("playnumber")
    public int playnumber;    //播放次数
    @com.google.gson.annotations.SerializedName("playtime")
    public double playtime; //播放间隔时间 单位是秒
    @com.google.gson.annotations.SerializedName("display")
    public int display;
    //</editor-fold>


    //<editor-fold desc="新接口多层级返回新增">
    @com.google.gson.annotations.SerializedName("eng_url")
    public String engUrl;
    @com.google.gson.annotations.SerializedName("sound_eng_url")
    public String soundEngUrl;
    @com.google.gson.annotations.SerializedName("eng_pieces_url")
    public String engPiecesUrl;

    @com.google.gson.annotations.SerializedName("pic_url")
    public String picUrl;
    @com.google.gson.annotations.SerializedName("engine_text")
    public String engineText;
    //</editor-fold>


    @com.google.gson.annotations.SerializedName("answerStr")
    public String answerStr;    //选择题本地选中的

    //子题
    @com.google.gson.annotations.SerializedName("child")
    public List<TestPaperEntity> child;

    @com.google.gson.annotations.SerializedName("prepare_load_list")
    public PrepareLoadListEntity prepareLoadList;

    @com.google.gson.annotations.SerializedName("pager")
    public PagerEntity pager;

    //<editor-fold desc="这些字段不是服务端返回的 自己构建的">
    public TestPaperEntity sectionStr;    //大题
    public TestPaperEntity description;   //大小题题干
    /**
     * Starts as an empty string when the object is built by the no-arg constructor or by Gson
     * without this key, but a null written to a Parcel reads back as null.
     */
    public String describeTitle = "";     // 大题标题
    /**
     * questionDesFor161 is not parcelled, so it is null on a copy rebuilt from a Parcel;
     * describeChilds and promptChilds below are parcelled.
     */
    public List<TestPaperEntity> questionDesFor161;    //所有的材料与子材料
    public List<TestPaperEntity> describeChilds;
    public List<TestPaperEntity> promptChilds;
    /**
     * None of the fields from questionFor171 through originalFor174 is written to a Parcel, so a
     * round trip leaves them all null.
     */
    public List<TestPaperEntity> questionFor171;
    public TestPaperEntity dialogueFor171;
    public List<TestPaperEntity> questionFor173;
    public TestPaperEntity promptFor173;
    public TestPaperEntity promptFor174;
    public TestPaperEntity questionFor174;
    public TestPaperEntity originalFor174;
    //</editor-fold>

    public boolean addViewFlag;

    /**
     * addViewFlag above, this field, bigQuestion, both bigQuestionDes fields, bigQuestionDesBeijin
     * and categoryFlag are not parcelled, so a rebuilt copy has them null, false or 0.
     */
    public TestPaperEntity audioQuestionDesFor106;

    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;

    public TestPaperEntity bigQuestionDesBeijin;

    @com.google.gson.annotations.SerializedName("category_flag")
    public int categoryFlag;

    /**
     * Unlike the flags above, isPlayer is parcelled, as the final byte, 1 for true and 0 for
     * false.
     */
    public boolean isPlayer;

    public TestPaperEntity() {
    }

    /**
     * Prints only id, so logging a node never walks its child list or its nested nodes.
     */
    @Override
    public String toString() {
        return "TestPaperEntity{" +
                "id='" + id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order up to child, then the nested objects and the built
     * fields that are parcelled, ending with isPlayer. The nodes reached through child,
     * sectionStr, description, describeChilds and promptChilds must form no cycle, because each
     * one is written in full by recursion.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.created);
        dest.writeInt(this.supid);
        dest.writeInt(this.level);
        dest.writeString(this.pid);
        dest.writeString(this.pagerId);
        dest.writeInt(this.category);
        dest.writeInt(this.moduleId);
        dest.writeInt(this.areaType);
        dest.writeInt(this.isPager);
        dest.writeInt(this.pageFlag);
        dest.writeString(this.flag);
        dest.writeString(this.astring);
        dest.writeString(this.sense);
        dest.writeString(this.soundEngPieces);
        dest.writeString(this.soundEng);
        dest.writeString(this.pic);
        dest.writeString(this.answer);
        // answers and answero each carry their own length prefix, -1 for null, so null and empty
        // lists stay distinct after a round trip.
        dest.writeStringList(this.answers);
        dest.writeTypedList(this.answero);
        dest.writeString(this.score);
        dest.writeString(this.explained);
        dest.writeInt(this.stitleType);
        dest.writeString(this.skeyPoint);
        dest.writeTypedList(this.skeyPoints);
        // Doubles go through writeDouble, so fractional seconds such as 1.5 in waitTime or
        // answerTime survive unchanged.
        dest.writeDouble(this.waitTime);
        dest.writeDouble(this.answerTime);
        dest.writeString(this.speriodTime);
        dest.writeInt(this.playnumber);
        dest.writeDouble(this.playtime);
        dest.writeInt(this.display);
        dest.writeString(this.engUrl);
        dest.writeString(this.soundEngUrl);
        dest.writeString(this.engPiecesUrl);
        dest.writeString(this.picUrl);
        dest.writeString(this.engineText);
        dest.writeString(this.answerStr);
        dest.writeTypedList(this.child);
        // writeParcelable stores the class name before the object's own fields, or a null marker
        // instead, so a null prepareLoadList, pager, sectionStr or description reads back as null.
        dest.writeParcelable(this.prepareLoadList, flags);
        dest.writeParcelable(this.pager, flags);
        dest.writeParcelable(this.sectionStr, flags);
        dest.writeParcelable(this.description, flags);
        dest.writeString(this.describeTitle);
        dest.writeTypedList(this.describeChilds);
        dest.writeTypedList(this.promptChilds);
        dest.writeByte(this.isPlayer ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel read for read; for example, a new writeInt added after supid without a
     * matching readInt here would make level take that int and shift pid and every later value.
     */
    protected TestPaperEntity(Parcel in) {
        this.id = in.readString();
        this.created = in.readString();
        this.supid = in.readInt();
        this.level = in.readInt();
        this.pid = in.readString();
        this.pagerId = in.readString();
        this.category = in.readInt();
        this.moduleId = in.readInt();
        this.areaType = in.readInt();
        this.isPager = in.readInt();
        this.pageFlag = in.readInt();
        this.flag = in.readString();
        this.astring = in.readString();
        this.sense = in.readString();
        this.soundEngPieces = in.readString();
        this.soundEng = in.readString();
        this.pic = in.readString();
        this.answer = in.readString();
        this.answers = in.createStringArrayList();
        this.answero = in.createTypedArrayList(AnswersEntity.CREATOR);
        this.score = in.readString();
        this.explained = in.readString();
        this.stitleType = in.readInt();
        this.skeyPoint = in.readString();
        this.skeyPoints = in.createTypedArrayList(AnswersEntity.CREATOR);
        this.waitTime = in.readDouble();
        this.answerTime = in.readDouble();
        this.speriodTime = in.readString();
        this.playnumber = in.readInt();
        this.playtime = in.readDouble();
        this.display = in.readInt();
        this.engUrl = in.readString();
        this.soundEngUrl = in.readString();
        this.engPiecesUrl = in.readString();
        this.picUrl = in.readString();
        this.engineText = in.readString();
        this.answerStr = in.readString();
        // createTypedArrayList calls this same constructor for each child, so a node's whole
        // subtree is restored in one pass.
        this.child = in.createTypedArrayList(TestPaperEntity.CREATOR);
        this.prepareLoadList = in.readParcelable(PrepareLoadListEntity.class.getClassLoader());
        this.pager = in.readParcelable(PagerEntity.class.getClassLoader());
        // The class loader lets readParcelable resolve TestPaperEntity's CREATOR from the stored
        // class name for these nested nodes.
        this.sectionStr = in.readParcelable(TestPaperEntity.class.getClassLoader());
        this.description = in.readParcelable(TestPaperEntity.class.getClassLoader());
        this.describeTitle = in.readString();
        this.describeChilds = in.createTypedArrayList(TestPaperEntity.CREATOR);
        this.promptChilds = in.createTypedArrayList(TestPaperEntity.CREATOR);
        this.isPlayer = in.readByte() != 0;
    }

    /**
     * This class uses this CREATOR itself to rebuild child, describeChilds and promptChilds, as
     * well as whenever a whole node is read from a Parcel.
     */
    public static final Parcelable.Creator<TestPaperEntity> CREATOR = new Parcelable.Creator<TestPaperEntity>() {
        @Override
        public TestPaperEntity createFromParcel(Parcel source) {
            return new TestPaperEntity(source);
        }

        @Override
        public TestPaperEntity[] newArray(int size) {
            return new TestPaperEntity[size];
        }
    };
}
