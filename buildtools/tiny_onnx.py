"""Writes the two small stand-in ONNX models the app loads from assets (the real ones are not served).

Each model averages the three input channels (ReduceMean over axis 1, opset 13), so it keeps the
real model's input and output shapes:
  depth/depth_anything_v2_small_q.onnx  float32 [1,3,252,448] -> [1,1,252,448]
  ml/u2netp.onnx                        float32 [1,3,320,320] -> [1,1,320,320]
Usage: python3 buildtools/tiny_onnx.py src/main/assets
"""
import os, sys

def varint(n):
    out = b""
    n &= (1 << 64) - 1
    while True:
        b = n & 0x7F; n >>= 7
        out += bytes([b | (0x80 if n else 0)])
        if not n: return out

def key(field, wire): return varint(field << 3 | wire)
def vint(field, n): return key(field, 0) + varint(n)
def ld(field, data):
    data = data.encode() if isinstance(data, str) else data
    return key(field, 2) + varint(len(data)) + data

def value_info(name, dims):
    shape = b"".join(ld(1, vint(1, d)) for d in dims)           # TensorShapeProto.dim
    tensor = vint(1, 1) + ld(2, shape)                           # elem_type FLOAT, shape
    return ld(1, name) + ld(2, ld(1, tensor))                    # name, TypeProto.tensor_type

def model(inp, out, h, w):
    attrs = ld(5, ld(1, "axes") + vint(20, 7) + vint(8, 1)) + ld(5, ld(1, "keepdims") + vint(20, 2) + vint(3, 1))
    node = ld(1, ld(1, inp) + ld(2, out) + ld(3, "mean_rgb") + ld(4, "ReduceMean") + attrs)
    graph = node + ld(2, "tiny") + ld(11, value_info(inp, [1, 3, h, w])) + ld(12, value_info(out, [1, 1, h, w]))
    return vint(1, 7) + ld(2, "hegemon-tiny") + ld(7, graph) + ld(8, ld(1, "") + vint(2, 13))

if __name__ == "__main__":
    root = sys.argv[1] if len(sys.argv) > 1 else "src/main/assets"
    for rel, inp, out, h, w in [("depth/depth_anything_v2_small_q.onnx", "pixel_values", "predicted_depth", 252, 448),
                                ("ml/u2netp.onnx", "input.1", "d0", 320, 320)]:
        path = os.path.join(root, rel)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f: f.write(model(inp, out, h, w))
