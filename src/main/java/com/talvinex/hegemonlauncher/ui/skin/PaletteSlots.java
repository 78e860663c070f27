/*
 * Builds a fixed registry of color parameters while the class initializes. Each slot is a private
 * static final ColorParam built from an id string, a group string, a key string and a long value,
 * and a few blue slots also pass a boolean flag. getAll exposes every slot as one ordered list,
 * and each slot also has its own static getter that returns the identical object, so callers can
 * walk the whole set or pick one slot directly. No field is reassigned after initialization. The
 * one ordering constraint is Java's textual static-initializer order: every slot field must be
 * declared above the list that gathers them.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * The 147 palette-tier color slots of the skin schema, grouped into blue, chromatic-translucent,
 * green, neutral, neutral-translucent, orange, red, violet and named colors.
 */
public final class PaletteSlots {
  /**
   * Created first during class initialization, before any slot field is assigned; this works only
   * because the private constructor is empty, and a constructor that read a slot field would see
   * null. The getters are all static, so this instance is never needed to reach a slot.
   */
  public static final PaletteSlots INSTANCE = new PaletteSlots();

  /**
   * Every slot follows one naming pattern: the first argument is "palette." plus a suffix, and the
   * third is "skin_palette_" plus the same suffix. The second argument is the family string shared
   * by the group. Keep the two suffixes in step when adding or renaming a slot. This is the first
   * of the eleven slots, blue01 through blue11, that use the five-argument constructor with a
   * trailing true.
   */
  private static final ColorParam blue01 = new ColorParam("palette.b01", "palette.blue", "skin_palette_b01", 4278913851L, true);
  private static final ColorParam blue02 = new ColorParam("palette.b02", "palette.blue", "skin_palette_b02", 4279047746L, true);
  private static final ColorParam blue03 = new ColorParam("palette.b03", "palette.blue", "skin_palette_b03", 4279900718L, true);
  private static final ColorParam blue04 = new ColorParam("palette.b04", "palette.blue", "skin_palette_b04", 4279640382L, true);
  private static final ColorParam blue05 = new ColorParam("palette.b05", "palette.blue", "skin_palette_b05", 4279902027L, true);
  private static final ColorParam blue06 = new ColorParam("palette.b06", "palette.blue", "skin_palette_b06", 4279903102L, true);
  private static final ColorParam blue07 = new ColorParam("palette.b07", "palette.blue", "skin_palette_b07", 4280953406L, true);
  private static final ColorParam blue08 = new ColorParam("palette.b08", "palette.blue", "skin_palette_b08", 4280693304L, true);
  private static final ColorParam blue09 = new ColorParam("palette.b09", "palette.blue", "skin_palette_b09", 4281283128L, true);
  private static final ColorParam blue10 = new ColorParam("palette.b10", "palette.blue", "skin_palette_b10", 4282006094L, true);
  /**
   * Last slot that passes the trailing true flag. From blue12 onward every slot in the file uses
   * the four-argument constructor, so whatever that flag controls is set explicitly only for
   * blue01 through blue11.
   */
  private static final ColorParam blue11 = new ColorParam("palette.b11", "palette.blue", "skin_palette_b11", 4279192693L, true);
  /**
   * First blue slot built with the four-argument constructor. Moving a slot between the two
   * constructor forms changes the flag it carries, not its position in getAll().
   */
  private static final ColorParam blue12 = new ColorParam("palette.b12", "palette.blue", "skin_palette_b12", 4281812815L);
  private static final ColorParam blue13 = new ColorParam("palette.b13", "palette.blue", "skin_palette_b13", 4280966314L);
  private static final ColorParam blue14 = new ColorParam("palette.b14", "palette.blue", "skin_palette_b14", 4279529661L);
  private static final ColorParam blue15 = new ColorParam("palette.b15", "palette.blue", "skin_palette_b15", 4279858898L);
  private static final ColorParam blue16 = new ColorParam("palette.b16", "palette.blue", "skin_palette_b16", 4282019800L);
  private static final ColorParam blue17 = new ColorParam("palette.b17", "palette.blue", "skin_palette_b17", 4285293567L);
  private static final ColorParam blue18 = new ColorParam("palette.b18", "palette.blue", "skin_palette_b18", 4281500344L);
  private static final ColorParam blue19 = new ColorParam("palette.b19", "palette.blue", "skin_palette_b19", 4280191205L);
  private static final ColorParam blue20 = new ColorParam("palette.b20", "palette.blue", "skin_palette_b20", 4280391411L);
  private static final ColorParam blue21 = new ColorParam("palette.b21", "palette.blue", "skin_palette_b21", 4286091420L);
  private static final ColorParam blue22 = new ColorParam("palette.b22", "palette.blue", "skin_palette_b22", 4278238420L);
  private static final ColorParam blue23 = new ColorParam("palette.b23", "palette.blue", "skin_palette_b23", 4287669422L);
  private static final ColorParam blue24 = new ColorParam("palette.b24", "palette.blue", "skin_palette_b24", 4280210857L);
  private static final ColorParam blue25 = new ColorParam("palette.b25", "palette.blue", "skin_palette_b25", 4286698746L);
  /**
   * Named color placed inside the blue family rather than with the other named colors. Its group
   * argument is "palette.named", so grouping by the second argument separates it from blue01 to
   * blue26 even though it sits between blue25 and blue26 here and in getAll(), at index 25.
   */
  private static final ColorParam cyan = new ColorParam("palette.cyan", "palette.named", "skin_palette_cyan", 4278255615L);
  /**
   * Declared after cyan, so it lands at index 26 of getAll(), not at 25 as its number alone would
   * suggest. Position in the list follows declaration order, not the numeric suffix.
   */
  private static final ColorParam blue26 = new ColorParam("palette.b26", "palette.blue", "skin_palette_b26", 4289583334L);

  /**
   * The three chromatic-translucent slots follow the blue family and occupy indices 27 to 29 of
   * getAll(). Their prefix is tc, distinct from the t prefix used by the neutral-translucent
   * family below, so the two translucent families never share a key.
   */
  private static final ColorParam chromaticTranslucent01 = new ColorParam("palette.tc01", "palette.chromatic-translucent", "skin_palette_tc01", 1087581999L);
  private static final ColorParam chromaticTranslucent02 = new ColorParam("palette.tc02", "palette.chromatic-translucent", "skin_palette_tc02", 1728037127L);
  private static final ColorParam chromaticTranslucent03 = new ColorParam("palette.tc03", "palette.chromatic-translucent", "skin_palette_tc03", 268500991L);

  /**
   * Green family, g01 to g12, at indices 30 to 40 and 42 of getAll(). Index 41 goes to the named
   * green slot, which is declared between green11 and green12.
   */
  private static final ColorParam green01 = new ColorParam("palette.g01", "palette.green", "skin_palette_g01", 4279913006L);
  private static final ColorParam green02 = new ColorParam("palette.g02", "palette.green", "skin_palette_g02", 4279983648L);
  private static final ColorParam green03 = new ColorParam("palette.g03", "palette.green", "skin_palette_g03", 4281236786L);
  private static final ColorParam green04 = new ColorParam("palette.g04", "palette.green", "skin_palette_g04", 4282622023L);
  private static final ColorParam green05 = new ColorParam("palette.g05", "palette.green", "skin_palette_g05", 4283215696L);
  private static final ColorParam green06 = new ColorParam("palette.g06", "palette.green", "skin_palette_g06", 4278241361L);
  private static final ColorParam green07 = new ColorParam("palette.g07", "palette.green", "skin_palette_g07", 4278241363L);
  private static final ColorParam green08 = new ColorParam("palette.g08", "palette.green", "skin_palette_g08", 4283610443L);
  private static final ColorParam green09 = new ColorParam("palette.g09", "palette.green", "skin_palette_g09", 4284922730L);
  private static final ColorParam green10 = new ColorParam("palette.g10", "palette.green", "skin_palette_g10", 4287349578L);
  private static final ColorParam green11 = new ColorParam("palette.g11", "palette.green", "skin_palette_g11", 4282244228L);
  /**
   * Named slot whose first argument is the string "palette.green". That same string is the second
   * argument of every green-family slot, so a lookup that mixes ids with group strings would find
   * both. It sits at index 41 of getAll().
   */
  private static final ColorParam green = new ColorParam("palette.green", "palette.named", "skin_palette_green", 4278255360L);
  /**
   * Declared after the named green slot, which moves it to index 42 of getAll(). Inserting any
   * slot above this point shifts every later index by one.
   */
  private static final ColorParam green12 = new ColorParam("palette.g12", "palette.green", "skin_palette_g12", 4278255496L);
  /**
   * Named slot placed at the boundary between green and neutral, at index 43 of getAll(). Its
   * group argument is "palette.named" like the other named slots scattered through the file.
   */
  private static final ColorParam black = new ColorParam("palette.black", "palette.named", "skin_palette_black", 4278190080L);
  /**
   * First of the 49 neutral slots. The neutral family spans indices 44 to 95 of getAll(), and the
   * named darkGray, gray and lightGray slots sit inside that range, so neutral01 is at 44 but
   * neutral49 is at 95 rather than 92.
   */
  private static final ColorParam neutral01 = new ColorParam("palette.n01", "palette.neutral", "skin_palette_n01", 4278848010L);
  private static final ColorParam neutral02 = new ColorParam("palette.n02", "palette.neutral", "skin_palette_n02", 4279374354L);
  private static final ColorParam neutral03 = new ColorParam("palette.n03", "palette.neutral", "skin_palette_n03", 4279505940L);
  private static final ColorParam neutral04 = new ColorParam("palette.n04", "palette.neutral", "skin_palette_n04", 4279571733L);
  private static final ColorParam neutral05 = new ColorParam("palette.n05", "palette.neutral", "skin_palette_n05", 4279703319L);
  private static final ColorParam neutral06 = new ColorParam("palette.n06", "palette.neutral", "skin_palette_n06", 4279900698L);
  private static final ColorParam neutral07 = new ColorParam("palette.n07", "palette.neutral", "skin_palette_n07", 4279835167L);
  private static final ColorParam neutral08 = new ColorParam("palette.n08", "palette.neutral", "skin_palette_n08", 4279966491L);
  private static final ColorParam neutral09 = new ColorParam("palette.n09", "palette.neutral", "skin_palette_n09", 4280032284L);
  private static final ColorParam neutral10 = new ColorParam("palette.n10", "palette.neutral", "skin_palette_n10", 4280032286L);
  private static final ColorParam neutral11 = new ColorParam("palette.n11", "palette.neutral", "skin_palette_n11", 4280032287L);
  private static final ColorParam neutral12 = new ColorParam("palette.n12", "palette.neutral", "skin_palette_n12", 4280163870L);
  private static final ColorParam neutral13 = new ColorParam("palette.n13", "palette.neutral", "skin_palette_n13", 4280229663L);
  private static final ColorParam neutral14 = new ColorParam("palette.n14", "palette.neutral", "skin_palette_n14", 4280295456L);
  private static final ColorParam neutral15 = new ColorParam("palette.n15", "palette.neutral", "skin_palette_n15", 4280492835L);
  private static final ColorParam neutral16 = new ColorParam("palette.n16", "palette.neutral", "skin_palette_n16", 4280624421L);
  private static final ColorParam neutral17 = new ColorParam("palette.n17", "palette.neutral", "skin_palette_n17", 4280690214L);
  private static final ColorParam neutral18 = new ColorParam("palette.n18", "palette.neutral", "skin_palette_n18", 4280953386L);
  private static final ColorParam neutral19 = new ColorParam("palette.n19", "palette.neutral", "skin_palette_n19", 4281019179L);
  private static final ColorParam neutral20 = new ColorParam("palette.n20", "palette.neutral", "skin_palette_n20", 4280953647L);
  private static final ColorParam neutral21 = new ColorParam("palette.n21", "palette.neutral", "skin_palette_n21", 4281019184L);
  private static final ColorParam neutral22 = new ColorParam("palette.n22", "palette.neutral", "skin_palette_n22", 4281150765L);
  private static final ColorParam neutral23 = new ColorParam("palette.n23", "palette.neutral", "skin_palette_n23", 4281216558L);
  private static final ColorParam neutral24 = new ColorParam("palette.n24", "palette.neutral", "skin_palette_n24", 4281348144L);
  private static final ColorParam neutral25 = new ColorParam("palette.n25", "palette.neutral", "skin_palette_n25", 4281545523L);
  private static final ColorParam neutral26 = new ColorParam("palette.n26", "palette.neutral", "skin_palette_n26", 4282006074L);
  private static final ColorParam neutral27 = new ColorParam("palette.n27", "palette.neutral", "skin_palette_n27", 4282006077L);
  private static final ColorParam neutral28 = new ColorParam("palette.n28", "palette.neutral", "skin_palette_n28", 4282006335L);
  private static final ColorParam neutral29 = new ColorParam("palette.n29", "palette.neutral", "skin_palette_n29", 4282137660L);
  private static final ColorParam neutral30 = new ColorParam("palette.n30", "palette.neutral", "skin_palette_n30", 4282203453L);
  private static final ColorParam neutral31 = new ColorParam("palette.n31", "palette.neutral", "skin_palette_n31", 4282400832L);
  private static final ColorParam neutral32 = new ColorParam("palette.n32", "palette.neutral", "skin_palette_n32", 4282532418L);
  /**
   * Named slot inserted after neutral32, at index 76 of getAll(). Because of it, neutral33 lands
   * at 77: neutral32 is at 44 + 31 = 75, and darkGray takes the next position.
   */
  private static final ColorParam darkGray = new ColorParam("palette.darkGray", "palette.named", "skin_palette_darkGray", 4282664004L);
  private static final ColorParam neutral33 = new ColorParam("palette.n33", "palette.neutral", "skin_palette_n33", 4282664779L);
  private static final ColorParam neutral34 = new ColorParam("palette.n34", "palette.neutral", "skin_palette_n34", 4283058762L);
  private static final ColorParam neutral35 = new ColorParam("palette.n35", "palette.neutral", "skin_palette_n35", 4283453520L);
  private static final ColorParam neutral36 = new ColorParam("palette.n36", "palette.neutral", "skin_palette_n36", 4283782485L);
  private static final ColorParam neutral37 = new ColorParam("palette.n37", "palette.neutral", "skin_palette_n37", 4284572001L);
  private static final ColorParam neutral38 = new ColorParam("palette.n38", "palette.neutral", "skin_palette_n38", 4284900966L);
  /**
   * Named slot between neutral38 (index 82) and neutral39 (index 84), so it occupies index 83 of
   * getAll().
   */
  private static final ColorParam gray = new ColorParam("palette.gray", "palette.named", "skin_palette_gray", 4287137928L);
  private static final ColorParam neutral39 = new ColorParam("palette.n39", "palette.neutral", "skin_palette_n39", 4287269514L);
  private static final ColorParam neutral40 = new ColorParam("palette.n40", "palette.neutral", "skin_palette_n40", 4288256409L);
  private static final ColorParam neutral41 = new ColorParam("palette.n41", "palette.neutral", "skin_palette_n41", 4288585374L);
  private static final ColorParam neutral42 = new ColorParam("palette.n42", "palette.neutral", "skin_palette_n42", 4289374890L);
  private static final ColorParam neutral43 = new ColorParam("palette.n43", "palette.neutral", "skin_palette_n43", 4289769648L);
  private static final ColorParam neutral44 = new ColorParam("palette.n44", "palette.neutral", "skin_palette_n44", 4290493371L);
  private static final ColorParam neutral45 = new ColorParam("palette.n45", "palette.neutral", "skin_palette_n45", 4290757318L);
  /**
   * Named slot between neutral45 (index 90) and neutral46 (index 92), so it is at index 91 of
   * getAll(). It is the third of three named slots embedded in the neutral run.
   */
  private static final ColorParam lightGray = new ColorParam("palette.lightGray", "palette.named", "skin_palette_lightGray", 4291611852L);
  private static final ColorParam neutral46 = new ColorParam("palette.n46", "palette.neutral", "skin_palette_n46", 4292730333L);
  private static final ColorParam neutral47 = new ColorParam("palette.n47", "palette.neutral", "skin_palette_n47", 4292927712L);
  private static final ColorParam neutral48 = new ColorParam("palette.n48", "palette.neutral", "skin_palette_n48", 4293783279L);
  private static final ColorParam neutral49 = new ColorParam("palette.n49", "palette.neutral", "skin_palette_n49", 4293848814L);
  /**
   * Named slot at index 96 of getAll(). It closes the neutral run just before the
   * neutral-translucent family starts.
   */
  private static final ColorParam white = new ColorParam("palette.white", "palette.named", "skin_palette_white", 4294967295L);
  /**
   * First of the fifteen neutral-translucent slots, t01 to t15, at indices 97 to 111 of getAll().
   * Their keys use the bare t prefix, while the chromatic-translucent slots use tc.
   */
  private static final ColorParam neutralTranslucent01 = new ColorParam("palette.t01", "palette.neutral-translucent", "skin_palette_t01", 2147483648L);
  private static final ColorParam neutralTranslucent02 = new ColorParam("palette.t02", "palette.neutral-translucent", "skin_palette_t02", 2566914048L);
  private static final ColorParam neutralTranslucent03 = new ColorParam("palette.t03", "palette.neutral-translucent", "skin_palette_t03", 3422552064L);
  private static final ColorParam neutralTranslucent04 = new ColorParam("palette.t04", "palette.neutral-translucent", "skin_palette_t04", 3707764736L);
  private static final ColorParam neutralTranslucent05 = new ColorParam("palette.t05", "palette.neutral-translucent", "skin_palette_t05", 3858759680L);
  private static final ColorParam neutralTranslucent06 = new ColorParam("palette.t06", "palette.neutral-translucent", "skin_palette_t06", 4060941581L);
  private static final ColorParam neutralTranslucent07 = new ColorParam("palette.t07", "palette.neutral-translucent", "skin_palette_t07", 2853245201L);
  private static final ColorParam neutralTranslucent08 = new ColorParam("palette.t08", "palette.neutral-translucent", "skin_palette_t08", 4027650321L);
  private static final ColorParam neutralTranslucent09 = new ColorParam("palette.t09", "palette.neutral-translucent", "skin_palette_t09", 3423867924L);
  private static final ColorParam neutralTranslucent10 = new ColorParam("palette.t10", "palette.neutral-translucent", "skin_palette_t10", 3710593839L);
  private static final ColorParam neutralTranslucent11 = new ColorParam("palette.t11", "palette.neutral-translucent", "skin_palette_t11", 822083583L);
  private static final ColorParam neutralTranslucent12 = new ColorParam("palette.t12", "palette.neutral-translucent", "skin_palette_t12", 872415231L);
  private static final ColorParam neutralTranslucent13 = new ColorParam("palette.t13", "palette.neutral-translucent", "skin_palette_t13", 1090519039L);
  private static final ColorParam neutralTranslucent14 = new ColorParam("palette.t14", "palette.neutral-translucent", "skin_palette_t14", 1627389951L);
  private static final ColorParam neutralTranslucent15 = new ColorParam("palette.t15", "palette.neutral-translucent", "skin_palette_t15", 2164260863L);
  /**
   * Orange family, o01 to o12, at indices 112 to 123 of getAll(). It has no embedded named slot,
   * so its indices follow its suffixes directly: o01 at 112 and o12 at 112 + 11 = 123.
   */
  private static final ColorParam orange01 = new ColorParam("palette.o01", "palette.orange", "skin_palette_o01", 4287317267L);
  private static final ColorParam orange02 = new ColorParam("palette.o02", "palette.orange", "skin_palette_o02", 4294929205L);
  private static final ColorParam orange03 = new ColorParam("palette.o03", "palette.orange", "skin_palette_o03", 4294940672L);
  private static final ColorParam orange04 = new ColorParam("palette.o04", "palette.orange", "skin_palette_o04", 4293238797L);
  private static final ColorParam orange05 = new ColorParam("palette.o05", "palette.orange", "skin_palette_o05", 4294942720L);
  private static final ColorParam orange06 = new ColorParam("palette.o06", "palette.orange", "skin_palette_o06", 4292912216L);
  private static final ColorParam orange07 = new ColorParam("palette.o07", "palette.orange", "skin_palette_o07", 4294944000L);
  private static final ColorParam orange08 = new ColorParam("palette.o08", "palette.orange", "skin_palette_o08", 4294944550L);
  private static final ColorParam orange09 = new ColorParam("palette.o09", "palette.orange", "skin_palette_o09", 4294948685L);
  private static final ColorParam orange10 = new ColorParam("palette.o10", "palette.orange", "skin_palette_o10", 4294951175L);
  private static final ColorParam orange11 = new ColorParam("palette.o11", "palette.orange", "skin_palette_o11", 4294956800L);
  private static final ColorParam orange12 = new ColorParam("palette.o12", "palette.orange", "skin_palette_o12", 4294961979L);
  /**
   * Named slot that closes the orange run, at index 124 of getAll(). It carries the
   * "palette.named" group even though it is declared among the orange slots.
   */
  private static final ColorParam yellow = new ColorParam("palette.yellow", "palette.named", "skin_palette_yellow", 4294967040L);
  /**
   * Red family starts at index 125 of getAll(). r01 and r02 sit at 125 and 126, the named red slot
   * takes 127, and r03 through r13 fill 128 to 138.
   */
  private static final ColorParam red01 = new ColorParam("palette.r01", "palette.red", "skin_palette_r01", 4282263331L);
  private static final ColorParam red02 = new ColorParam("palette.r02", "palette.red", "skin_palette_r02", 4284099114L);
  /**
   * Named slot embedded in the red family. As with green, its first argument "palette.red" equals
   * the group string that every red-family slot passes as its second argument.
   */
  private static final ColorParam red = new ColorParam("palette.red", "palette.named", "skin_palette_red", 4294901760L);
  private static final ColorParam red03 = new ColorParam("palette.r03", "palette.red", "skin_palette_r03", 4293200148L);
  private static final ColorParam red04 = new ColorParam("palette.r04", "palette.red", "skin_palette_r04", 4290256164L);
  private static final ColorParam red05 = new ColorParam("palette.r05", "palette.red", "skin_palette_r05", 4293212469L);
  private static final ColorParam red06 = new ColorParam("palette.r06", "palette.red", "skin_palette_r06", 4292363029L);
  private static final ColorParam red07 = new ColorParam("palette.r07", "palette.red", "skin_palette_r07", 4294198070L);
  private static final ColorParam red08 = new ColorParam("palette.r08", "palette.red", "skin_palette_r08", 4292364874L);
  private static final ColorParam red09 = new ColorParam("palette.r09", "palette.red", "skin_palette_r09", 4293480014L);
  private static final ColorParam red10 = new ColorParam("palette.r10", "palette.red", "skin_palette_r10", 4294922834L);
  private static final ColorParam red11 = new ColorParam("palette.r11", "palette.red", "skin_palette_r11", 4294924066L);
  private static final ColorParam red12 = new ColorParam("palette.r12", "palette.red", "skin_palette_r12", 4294929226L);
  private static final ColorParam red13 = new ColorParam("palette.r13", "palette.red", "skin_palette_r13", 4294929259L);
  /**
   * Violet family, v01 to v08, at indices 139 to 146 of getAll(). It is the last family, so v08 is
   * the final element and the list size comes to 147.
   */
  private static final ColorParam violet01 = new ColorParam("palette.v01", "palette.violet", "skin_palette_v01", 4282191705L);
  private static final ColorParam violet02 = new ColorParam("palette.v02", "palette.violet", "skin_palette_v02", 4281145943L);
  private static final ColorParam violet03 = new ColorParam("palette.v03", "palette.violet", "skin_palette_v03", 4285143885L);
  private static final ColorParam violet04 = new ColorParam("palette.v04", "palette.violet", "skin_palette_v04", 4288423856L);
  private static final ColorParam violet05 = new ColorParam("palette.v05", "palette.violet", "skin_palette_v05", 4285156499L);
  private static final ColorParam violet06 = new ColorParam("palette.v06", "palette.violet", "skin_palette_v06", 4286336511L);
  private static final ColorParam violet07 = new ColorParam("palette.v07", "palette.violet", "skin_palette_v07", 4289354947L);
  /**
   * Last slot field. The list returned by getAll() is built in a static initializer placed after
   * all slot fields. Static initializers run in textual order, so a new slot must be declared
   * above that list and also appended to its array literal. If either step is missed, the list
   * either leaves the slot out or captures a null.
   */
  private static final ColorParam violet08 = new ColorParam("palette.v08", "palette.violet", "skin_palette_v08", 4294929309L);

  /** All 147 palette slots in global order. */
  private static final List<Param<?>> all = CollectionsKt.listOf(new ColorParam[] {
    blue01, blue02, blue03, blue04, blue05,
    blue06, blue07, blue08, blue09, blue10,
    blue11, blue12, blue13, blue14, blue15,
    blue16, blue17, blue18, blue19, blue20,
    blue21, blue22, blue23, blue24, blue25,
    cyan, blue26, chromaticTranslucent01,
    chromaticTranslucent02, chromaticTranslucent03,
    green01, green02, green03, green04, green05,
    green06, green07, green08, green09, green10,
    green11, green, green12, black, neutral01,
    neutral02, neutral03, neutral04, neutral05,
    neutral06, neutral07, neutral08, neutral09,
    neutral10, neutral11, neutral12, neutral13,
    neutral14, neutral15, neutral16, neutral17,
    neutral18, neutral19, neutral20, neutral21,
    neutral22, neutral23, neutral24, neutral25,
    neutral26, neutral27, neutral28, neutral29,
    neutral30, neutral31, neutral32, darkGray,
    neutral33, neutral34, neutral35, neutral36,
    neutral37, neutral38, gray, neutral39,
    neutral40, neutral41, neutral42, neutral43,
    neutral44, neutral45, lightGray, neutral46,
    neutral47, neutral48, neutral49, white,
    neutralTranslucent01, neutralTranslucent02,
    neutralTranslucent03, neutralTranslucent04,
    neutralTranslucent05, neutralTranslucent06,
    neutralTranslucent07, neutralTranslucent08,
    neutralTranslucent09, neutralTranslucent10,
    neutralTranslucent11, neutralTranslucent12,
    neutralTranslucent13, neutralTranslucent14,
    neutralTranslucent15, orange01, orange02,
    orange03, orange04, orange05, orange06,
    orange07, orange08, orange09, orange10,
    orange11, orange12, yellow, red01, red02,
    red, red03, red04, red05, red06, red07,
    red08, red09, red10, red11, red12, red13,
    violet01, violet02, violet03, violet04,
    violet05, violet06, violet07, violet08,
  });

  /**
   * Private constructor that does nothing. It must stay free of reads of slot fields, because it
   * runs while building INSTANCE, before those fields are assigned.
   */
  private PaletteSlots() {}

  /**
   * Returns the shared list built once during class initialization, not a fresh copy per call. Its
   * order is declaration order with named slots interleaved, so index 0 is blue01, 25 is cyan and
   * 146 is violet08. Any code that depends on positions should check them against that order.
   */
  public static List<Param<?>> getAll() {
    return all;
  }

  /**
   * Returns the same ColorParam object stored at index 0 of getAll(). Identity comparison between
   * a getter result and a list element therefore holds, and this is true for every getter in this
   * class.
   */
  public static ColorParam getBlue01() {
    return blue01;
  }

  public static ColorParam getBlue02() {
    return blue02;
  }

  public static ColorParam getBlue03() {
    return blue03;
  }

  public static ColorParam getBlue04() {
    return blue04;
  }

  public static ColorParam getBlue05() {
    return blue05;
  }

  public static ColorParam getBlue06() {
    return blue06;
  }

  public static ColorParam getBlue07() {
    return blue07;
  }

  public static ColorParam getBlue08() {
    return blue08;
  }

  public static ColorParam getBlue09() {
    return blue09;
  }

  public static ColorParam getBlue10() {
    return blue10;
  }

  public static ColorParam getBlue11() {
    return blue11;
  }

  /**
   * First getter for a blue slot built without the trailing true flag; blue12 is at index 11 of
   * getAll().
   */
  public static ColorParam getBlue12() {
    return blue12;
  }

  public static ColorParam getBlue13() {
    return blue13;
  }

  public static ColorParam getBlue14() {
    return blue14;
  }

  public static ColorParam getBlue15() {
    return blue15;
  }

  public static ColorParam getBlue16() {
    return blue16;
  }

  public static ColorParam getBlue17() {
    return blue17;
  }

  public static ColorParam getBlue18() {
    return blue18;
  }

  public static ColorParam getBlue19() {
    return blue19;
  }

  public static ColorParam getBlue20() {
    return blue20;
  }

  public static ColorParam getBlue21() {
    return blue21;
  }

  public static ColorParam getBlue22() {
    return blue22;
  }

  public static ColorParam getBlue23() {
    return blue23;
  }

  public static ColorParam getBlue24() {
    return blue24;
  }

  public static ColorParam getBlue25() {
    return blue25;
  }

  /**
   * Returns the named cyan slot, which sits at index 25 of getAll() between blue25 and blue26
   * despite its "palette.named" group.
   */
  public static ColorParam getCyan() {
    return cyan;
  }

  public static ColorParam getBlue26() {
    return blue26;
  }

  /**
   * Returns the first chromatic-translucent slot, the element at index 27 of getAll(). It is
   * distinct from getNeutralTranslucent01, whose key uses the t prefix instead of tc.
   */
  public static ColorParam getChromaticTranslucent01() {
    return chromaticTranslucent01;
  }

  public static ColorParam getChromaticTranslucent02() {
    return chromaticTranslucent02;
  }

  public static ColorParam getChromaticTranslucent03() {
    return chromaticTranslucent03;
  }

  /**
   * Returns green01, index 30 of getAll(). Green-family getters map to indices 30 to 40 and 42,
   * because getGreen's slot occupies 41.
   */
  public static ColorParam getGreen01() {
    return green01;
  }

  public static ColorParam getGreen02() {
    return green02;
  }

  public static ColorParam getGreen03() {
    return green03;
  }

  public static ColorParam getGreen04() {
    return green04;
  }

  public static ColorParam getGreen05() {
    return green05;
  }

  public static ColorParam getGreen06() {
    return green06;
  }

  public static ColorParam getGreen07() {
    return green07;
  }

  public static ColorParam getGreen08() {
    return green08;
  }

  public static ColorParam getGreen09() {
    return green09;
  }

  public static ColorParam getGreen10() {
    return green10;
  }

  public static ColorParam getGreen11() {
    return green11;
  }

  /**
   * Returns the named green slot, not a member of the green family. Its first argument equals the
   * green family's group string, so do not confuse this getter with the green01 to green12
   * accessors.
   */
  public static ColorParam getGreen() {
    return green;
  }

  public static ColorParam getGreen12() {
    return green12;
  }

  /**
   * Returns the named black slot at index 43 of getAll(), the element just before neutral01.
   */
  public static ColorParam getBlack() {
    return black;
  }

  /**
   * Returns neutral01, index 44 of getAll(). Neutral indices run past their suffixes once a named
   * slot intervenes: neutral33 is at 77, neutral39 at 84 and neutral46 at 92.
   */
  public static ColorParam getNeutral01() {
    return neutral01;
  }

  public static ColorParam getNeutral02() {
    return neutral02;
  }

  public static ColorParam getNeutral03() {
    return neutral03;
  }

  public static ColorParam getNeutral04() {
    return neutral04;
  }

  public static ColorParam getNeutral05() {
    return neutral05;
  }

  public static ColorParam getNeutral06() {
    return neutral06;
  }

  public static ColorParam getNeutral07() {
    return neutral07;
  }

  public static ColorParam getNeutral08() {
    return neutral08;
  }

  public static ColorParam getNeutral09() {
    return neutral09;
  }

  public static ColorParam getNeutral10() {
    return neutral10;
  }

  public static ColorParam getNeutral11() {
    return neutral11;
  }

  public static ColorParam getNeutral12() {
    return neutral12;
  }

  public static ColorParam getNeutral13() {
    return neutral13;
  }

  public static ColorParam getNeutral14() {
    return neutral14;
  }

  public static ColorParam getNeutral15() {
    return neutral15;
  }

  public static ColorParam getNeutral16() {
    return neutral16;
  }

  public static ColorParam getNeutral17() {
    return neutral17;
  }

  public static ColorParam getNeutral18() {
    return neutral18;
  }

  public static ColorParam getNeutral19() {
    return neutral19;
  }

  public static ColorParam getNeutral20() {
    return neutral20;
  }

  public static ColorParam getNeutral21() {
    return neutral21;
  }

  public static ColorParam getNeutral22() {
    return neutral22;
  }

  public static ColorParam getNeutral23() {
    return neutral23;
  }

  public static ColorParam getNeutral24() {
    return neutral24;
  }

  public static ColorParam getNeutral25() {
    return neutral25;
  }

  public static ColorParam getNeutral26() {
    return neutral26;
  }

  public static ColorParam getNeutral27() {
    return neutral27;
  }

  public static ColorParam getNeutral28() {
    return neutral28;
  }

  public static ColorParam getNeutral29() {
    return neutral29;
  }

  public static ColorParam getNeutral30() {
    return neutral30;
  }

  public static ColorParam getNeutral31() {
    return neutral31;
  }

  public static ColorParam getNeutral32() {
    return neutral32;
  }

  /**
   * Returns the named darkGray slot at index 76, which sits between neutral32 and neutral33 in
   * getAll().
   */
  public static ColorParam getDarkGray() {
    return darkGray;
  }

  public static ColorParam getNeutral33() {
    return neutral33;
  }

  public static ColorParam getNeutral34() {
    return neutral34;
  }

  public static ColorParam getNeutral35() {
    return neutral35;
  }

  public static ColorParam getNeutral36() {
    return neutral36;
  }

  public static ColorParam getNeutral37() {
    return neutral37;
  }

  public static ColorParam getNeutral38() {
    return neutral38;
  }

  /**
   * Returns the named gray slot at index 83 of getAll(), between neutral38 and neutral39.
   */
  public static ColorParam getGray() {
    return gray;
  }

  public static ColorParam getNeutral39() {
    return neutral39;
  }

  public static ColorParam getNeutral40() {
    return neutral40;
  }

  public static ColorParam getNeutral41() {
    return neutral41;
  }

  public static ColorParam getNeutral42() {
    return neutral42;
  }

  public static ColorParam getNeutral43() {
    return neutral43;
  }

  public static ColorParam getNeutral44() {
    return neutral44;
  }

  public static ColorParam getNeutral45() {
    return neutral45;
  }

  /**
   * Returns the named lightGray slot at index 91 of getAll(), between neutral45 and neutral46.
   */
  public static ColorParam getLightGray() {
    return lightGray;
  }

  public static ColorParam getNeutral46() {
    return neutral46;
  }

  public static ColorParam getNeutral47() {
    return neutral47;
  }

  public static ColorParam getNeutral48() {
    return neutral48;
  }

  public static ColorParam getNeutral49() {
    return neutral49;
  }

  /**
   * Returns the named white slot at index 96 of getAll(), the last element before the
   * neutral-translucent family begins.
   */
  public static ColorParam getWhite() {
    return white;
  }

  /**
   * Returns neutralTranslucent01 at index 97 of getAll(). The family continues without gaps to
   * neutralTranslucent15 at 97 + 14 = 111.
   */
  public static ColorParam getNeutralTranslucent01() {
    return neutralTranslucent01;
  }

  public static ColorParam getNeutralTranslucent02() {
    return neutralTranslucent02;
  }

  public static ColorParam getNeutralTranslucent03() {
    return neutralTranslucent03;
  }

  public static ColorParam getNeutralTranslucent04() {
    return neutralTranslucent04;
  }

  public static ColorParam getNeutralTranslucent05() {
    return neutralTranslucent05;
  }

  public static ColorParam getNeutralTranslucent06() {
    return neutralTranslucent06;
  }

  public static ColorParam getNeutralTranslucent07() {
    return neutralTranslucent07;
  }

  public static ColorParam getNeutralTranslucent08() {
    return neutralTranslucent08;
  }

  public static ColorParam getNeutralTranslucent09() {
    return neutralTranslucent09;
  }

  public static ColorParam getNeutralTranslucent10() {
    return neutralTranslucent10;
  }

  public static ColorParam getNeutralTranslucent11() {
    return neutralTranslucent11;
  }

  public static ColorParam getNeutralTranslucent12() {
    return neutralTranslucent12;
  }

  public static ColorParam getNeutralTranslucent13() {
    return neutralTranslucent13;
  }

  public static ColorParam getNeutralTranslucent14() {
    return neutralTranslucent14;
  }

  public static ColorParam getNeutralTranslucent15() {
    return neutralTranslucent15;
  }

  /**
   * Returns orange01 at index 112 of getAll(). Orange getters map to indices 112 to 123 with no
   * named slot in between.
   */
  public static ColorParam getOrange01() {
    return orange01;
  }

  public static ColorParam getOrange02() {
    return orange02;
  }

  public static ColorParam getOrange03() {
    return orange03;
  }

  public static ColorParam getOrange04() {
    return orange04;
  }

  public static ColorParam getOrange05() {
    return orange05;
  }

  public static ColorParam getOrange06() {
    return orange06;
  }

  public static ColorParam getOrange07() {
    return orange07;
  }

  public static ColorParam getOrange08() {
    return orange08;
  }

  public static ColorParam getOrange09() {
    return orange09;
  }

  public static ColorParam getOrange10() {
    return orange10;
  }

  public static ColorParam getOrange11() {
    return orange11;
  }

  public static ColorParam getOrange12() {
    return orange12;
  }

  /**
   * Returns the named yellow slot at index 124 of getAll(), declared after orange12 and before
   * red01.
   */
  public static ColorParam getYellow() {
    return yellow;
  }

  /**
   * Returns red01 at index 125 of getAll(). Red indices jump by one after red02 because the named
   * red slot occupies 127, so red03 is at 128 and red13 at 138.
   */
  public static ColorParam getRed01() {
    return red01;
  }

  public static ColorParam getRed02() {
    return red02;
  }

  /**
   * Returns the named red slot at index 127 of getAll(). Its first argument matches the group
   * string that the red01 to red13 slots share.
   */
  public static ColorParam getRed() {
    return red;
  }

  public static ColorParam getRed03() {
    return red03;
  }

  public static ColorParam getRed04() {
    return red04;
  }

  public static ColorParam getRed05() {
    return red05;
  }

  public static ColorParam getRed06() {
    return red06;
  }

  public static ColorParam getRed07() {
    return red07;
  }

  public static ColorParam getRed08() {
    return red08;
  }

  public static ColorParam getRed09() {
    return red09;
  }

  public static ColorParam getRed10() {
    return red10;
  }

  public static ColorParam getRed11() {
    return red11;
  }

  public static ColorParam getRed12() {
    return red12;
  }

  public static ColorParam getRed13() {
    return red13;
  }

  /**
   * Returns violet01 at index 139 of getAll(), the first element of the final family.
   */
  public static ColorParam getViolet01() {
    return violet01;
  }

  public static ColorParam getViolet02() {
    return violet02;
  }

  public static ColorParam getViolet03() {
    return violet03;
  }

  public static ColorParam getViolet04() {
    return violet04;
  }

  public static ColorParam getViolet05() {
    return violet05;
  }

  public static ColorParam getViolet06() {
    return violet06;
  }

  public static ColorParam getViolet07() {
    return violet07;
  }

  /**
   * Returns violet08, the last element of getAll(), at index 146. Adding a slot after it changes
   * that index.
   */
  public static ColorParam getViolet08() {
    return violet08;
  }
}
